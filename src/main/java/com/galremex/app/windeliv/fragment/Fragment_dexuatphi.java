/*
 * Shows one order's details and lets the user send a fee quote for it over the activity's Otto
 * bus. onCreate posts three requests: price config, whether a quote already exists, and chart
 * data. The @Subscribe handlers receive the answers only while the fragment is registered, which
 * is from onResume to onPause. onCreateView binds the views, then createView fills them from
 * orderItemData and wires the click listeners. A ResponeInfo event writes the fee into tv_phi. The
 * confirm button checks that the fee parses, asks yes or no, and posts RequestAuctionCreate.
 * ResponeAuctionCreate then posts a notification on success, or shows the earlier price on 409.
 */
package com.galremex.app.windeliv.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galremex.app.windeliv.Events.RequestAuctionCreate;
import com.galremex.app.windeliv.Events.RequestCheckAuctionCreate;
import com.galremex.app.windeliv.Events.RequestGetChartConfig;
import com.galremex.app.windeliv.Events.RequestGetPriceConfig;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.ResponeAuctionCreate;
import com.galremex.app.windeliv.Events.ResponeChartData;
import com.galremex.app.windeliv.Events.ResponeCheckAuctionCreate;
import com.galremex.app.windeliv.Events.ResponeInfo;
import com.galremex.app.windeliv.Events.ResponseGetPriceConfig;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.MapDirectionActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.PriceConfig;
import com.galremex.app.windeliv.dataConnect.Connection.Global.chartData;
import com.galremex.app.windeliv.font.RobotoTextView;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogDeXuatPhi;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogPhongToAnh;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

//báo giaÒ
public class Fragment_dexuatphi extends Fragment {

	/**
	 * Read by showDialog to choose between the confirm dialog and the giasan message; every
	 * assignment shown sets it to true.
	 */
	private boolean isConfirm = true;

	private ImageView img1, img2, img3, img_hangdevo;
	private RelativeLayout layout_xacnhan, layout_nhapphi;
	private String token;
	private int userid;
	/**
	 * Becomes true once the server reports an existing quote, and from then on stops the fee popup
	 * from opening.
	 */
	private boolean isQuoted = false;
	private Button btn_xembando;
	private LinearLayout layout_center, layout_back, layout_giaogap,
			layout_hangdevo, layout_main;

	public static long chosenPrice = 0L;
	private RobotoTextView tv_khoangcach, tv_phi, txt_from, txt_to,
			txt_ghichuchoWinder, txt_tienthuho;
	private MainActivity mActivity;
	private OrderItemData orderItemData;
	/**
	 * Stays null until a chart response with error 0 arrives, so the fee popup cannot open before
	 * then.
	 */
	private ArrayList<chartData> chartDatas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be MainActivity, which supplies the bus and
		// removeFragment.
		mActivity = (MainActivity) getActivity();
		userid = SharedPreferencesUtility.getUserId(mActivity);
		token = SharedPreferencesUtility.getToken(mActivity);
		// These requests are posted before onResume registers the fragment, so a response is
		// handled only if it is posted while the fragment is registered.
		mActivity.getBus().post(new RequestGetPriceConfig(userid, token));
		// setUpData and the click handlers read orderItemData without a null check, so callers
		// must pass the order under the "data" key.
		if (getArguments() != null) {
			orderItemData = (OrderItemData) getArguments().getSerializable(
					"data");
			mActivity.getBus().post(
					new RequestCheckAuctionCreate(userid, token, orderItemData
							.getId()));
			mActivity.getBus().post(
					new RequestGetChartConfig(userid, token, orderItemData
							.getId()));

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dexuatphi, container, false);
		layout_center = (LinearLayout) v.findViewById(R.id.layout_center);
		layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
		layout_giaogap = (LinearLayout) v.findViewById(R.id.layout_giaogap);
		layout_hangdevo = (LinearLayout) v.findViewById(R.id.layout_hangdevo);
		layout_main = (LinearLayout) v.findViewById(R.id.layout_main);
		layout_xacnhan = (RelativeLayout) v.findViewById(R.id.layout_xacnhan);
		layout_nhapphi = (RelativeLayout) v.findViewById(R.id.layout_nhapphi);
		txt_ghichuchoWinder = (RobotoTextView) v
				.findViewById(R.id.txt_ghichuchoWinder);
		txt_tienthuho = (RobotoTextView) v.findViewById(R.id.txt_tienthuho);
		tv_khoangcach = (RobotoTextView) v.findViewById(R.id.tv_khoangcach);
		txt_from = (RobotoTextView) v.findViewById(R.id.txt_from);
		txt_to = (RobotoTextView) v.findViewById(R.id.txt_to);
		tv_phi = (RobotoTextView) v.findViewById(R.id.tv_phi);
		img1 = (ImageView) v.findViewById(R.id.img_hinhanh1);
		img2 = (ImageView) v.findViewById(R.id.img_hinhanh2);
		img3 = (ImageView) v.findViewById(R.id.img_hinhanh3);
		img_hangdevo = (ImageView) v.findViewById(R.id.img_hangdevo);
		btn_xembando = (Button) v.findViewById(R.id.btn_xembando);
		// Runs after every findViewById because setUpData and eventView both use the bound fields.
		createView();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Register and unregister are paired across resume and pause so the bus never delivers to
		// a paused fragment.
		mActivity.getBus().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mActivity.getBus().unregister(this);
	}

	// khi nhập phí
	@Subscribe
	public void OnSuccessPopupInfo(ResponeInfo responeInfo) {
		// The fee text is replaced with the event's info, and the normal background clears any red
		// error state set by the confirm check.
		tv_phi.setText(responeInfo.getInfo());
		layout_nhapphi.setBackgroundResource(R.drawable.shape_phigiaohang);
		isConfirm = true;
	}

	@Subscribe
	public void OnSuccessPopupInfo(ResponeCheckAuctionCreate responeInfo) {
		// An error of 0 with msg other than -1 means a quote already exists for this order. The
		// amount is shown, the fee box is locked through isQuoted and the confirm button is disabled.
		if (responeInfo.error == 0 && responeInfo.msg != -1) {
			tv_phi.setText(CustomText.CustomMoney(responeInfo.msg));
			layout_nhapphi.setBackgroundResource(R.drawable.shape_phigiaohang_red);
			isConfirm = true;
			isQuoted = true;
			layout_xacnhan.setEnabled(false);
		}
	}

	@Subscribe
	public void OnSuccessSendPrice(ResponeAuctionCreate respone) {
		// On success the message is notitication_update_1, the order code and notitication_auction
		// joined by spaces. It is sent to the order's owner (orderItemData.getUserid()), not to
		// the current user.
		if (respone.error == 0) {
			String messNotifi = mActivity
					.getString(R.string.notitication_update_1)
					+ " "
					+ orderItemData.getOrder_code()
					+ " "
					+ mActivity
							.getString(R.string.notitication_auction);
			mActivity.getBus().post(
					new RequestNotificationV31(userid, token, orderItemData.getId(), orderItemData
									.getUserid(), messNotifi,
							NVS.NOTIFICATION_IN_FORM));
			Toast.makeText(mActivity, getString(R.string.send_success),
					Toast.LENGTH_SHORT).show();
		} else if (respone.error == 409) {
			// Error 409 carries the price that was already sent in msg, and the dialog shows it
			// formatted as money.
			String msg = getString(R.string.sent_price) + " "
					+ CustomText.CustomMoney(respone.msg);
			AtlerDialogUtil.showDiaLogOKNoTitle(getActivity(), msg);
		}
	}

	@Subscribe
	public void onSuccessGetChartData(ResponeChartData data) {
		// Any non-zero error leaves chartDatas as it was, so the fee popup stays blocked while it
		// is null.
		if (data.error == 0) {
			this.chartDatas = data.msg;
		}
	}

	public void createView() {
		setUpData();
		eventView();
	}

	public void eventView() {
		img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag holds the image URL set in setUpData, and String.valueOf turns a null
				// tag into "null". Because && short-circuits, getImg_1() is compared with "" only
				// when it is non-null. Both null and empty URLs therefore open nothing.
				if (!String.valueOf(img1.getTag()).equals("null")
						&& !orderItemData.getImg_1().equals("")) {
					PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(
							mActivity, orderItemData.getImg_1());
					dialog.show();
				}

			}
		});

		img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!String.valueOf(img2.getTag()).equals("null")
						&& !orderItemData.getImg_2().equals("")) {
					PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(
							mActivity, orderItemData.getImg_2());
					dialog.show();
				}
			}
		});

		img3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!String.valueOf(img3.getTag()).equals("null")
						&& !orderItemData.getImg_3().equals("")) {
					PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(
							mActivity, orderItemData.getImg_3());
					dialog.show();
				}
			}
		});
		// xem bản đồ
		btn_xembando.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole order is passed to the map screen under the same "data" key this
				// fragment reads.
				Intent intent = new Intent(getActivity(),
						MapDirectionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", orderItemData);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		layout_nhapphi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens only when no quote exists yet and chart data has loaded.
				if (!isQuoted && chartDatas != null) {
					PopupDialogDeXuatPhi dialog = new PopupDialogDeXuatPhi(
							mActivity, chartDatas);
					dialog.show();
				}

			}
		});

		layout_xacnhan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The parse acts only as a check that the cleaned fee text is a number. If it
					// throws, the box turns red and no dialog appears.
					Long.parseLong(CustomText.clearMoney(tv_phi.getText()
							.toString()));
					showDialog();
				} catch (Exception e) {
					layout_nhapphi
							.setBackgroundResource(R.drawable.shape_phigiaohang_red);
				}
			}
		});

		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.removeFragment();
			}
		});

		layout_main.setOnClickListener(new View.OnClickListener() {
			// An empty listener makes the layout clickable, so taps on its background are consumed
			// instead of reaching views underneath.
			@Override
			public void onClick(View v) {

			}
		});
	}

	public void setUpData() {
		// Distance is shown as stored, followed by " km".
		tv_khoangcach.setText(orderItemData.getDistance() + " km");
		txt_from.setText(Html.fromHtml(CustomText.CustomText1(orderItemData.getFrom_address())));
		txt_to.setText(Html.fromHtml(CustomText.CustomText1(orderItemData.getTo_address())));
		txt_ghichuchoWinder.setText(mActivity.getString(R.string.ghichuchowinder)
				+ " " + orderItemData.getCustomer_note());
		txt_tienthuho.setText(CustomText.CustomMoney(orderItemData.getCash_on_deliv()));
		// A value of 0 hides the fragile-goods row. Otherwise the drawable is chosen for "en" or
		// "vi", and any other locale keeps the layout's default image.
		if (orderItemData.getHandle_with_care() == 0) {
			layout_hangdevo.setVisibility(View.GONE);
		} else {
			if (Locale.getDefault().getLanguage().equals("en")) {
				img_hangdevo.setBackgroundResource(R.drawable.ic_hangdevo_tomtat_en);
			} else if (Locale.getDefault().getLanguage().equals("vi")) {
				img_hangdevo.setBackgroundResource(R.drawable.ic_hangdevo_tomtat);
			}
		}
		// Only a value of exactly 0 hides the urgent row.
		if (orderItemData.getDeliv_assign_time() == 0) {
			layout_giaogap.setVisibility(View.GONE);
		}// 0 =không gap 1 =gấp

		// The tags carry the URLs that the image click handlers check.
		img1.setTag(orderItemData.getImg_1());
		img2.setTag(orderItemData.getImg_2());
		img3.setTag(orderItemData.getImg_3());
		// If building the Picasso request throws, the placeholder is set directly so the slot is
		// not left blank; each image is tried separately.
		try {
			Picasso.with(mActivity).load(orderItemData.getImg_1()).centerCrop()
					.fit().placeholder(R.drawable.ic_img_null).into(img1);
		} catch (Exception e) {
			img1.setImageResource(R.drawable.ic_img_null);
		}
		try {
			Picasso.with(mActivity).load(orderItemData.getImg_2()).centerCrop()
					.fit().placeholder(R.drawable.ic_img_null).into(img2);
		} catch (Exception e) {
			img2.setImageResource(R.drawable.ic_img_null);
		}
		try {
			Picasso.with(mActivity).load(orderItemData.getImg_3()).centerCrop()
					.fit().placeholder(R.drawable.ic_img_null).into(img3);
		} catch (Exception e) {
			img3.setImageResource(R.drawable.ic_img_null);
		}
	}

	public void showDialog() {
		// When isConfirm is false, only the giasan notice is shown and nothing is sent.
		if (isConfirm) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					mActivity);
			alertDialogBuilder.setTitle(getString(R.string.thongbao))
					.setMessage(getString(R.string.baogia_mess)).setCancelable(true)
					.setPositiveButton(mActivity.getString(R.string.co), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The fee is read again from tv_phi when Yes is pressed, so it
							// reflects the text at that moment rather than at the earlier check.
							Long fee = Long.parseLong(CustomText.clearMoney(tv_phi.getText().toString()));
							mActivity.getBus().post(
									new RequestAuctionCreate(userid, token,
											orderItemData.getId(), fee));

						}
					}).setNegativeButton(mActivity.getString(R.string.khong), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							dialog.cancel();
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {
			AtlerDialogUtil.showDiaLogOKNoTitle(mActivity,
					getString(R.string.giasan));
		}
	}

	@Subscribe
	public void getPriceConfig(ResponseGetPriceConfig responseGetPriceConfig) {
		// On success every price setting is copied into static NVS fields, which the rest of the
		// app can read. Error 403 shows the security dialog instead and leaves NVS unchanged.
		if (responseGetPriceConfig.getError() == 0) {
			PriceConfig priceConfig = responseGetPriceConfig.getMsg();
			NVS.PRICE_CONFIG_MIN_COD_1 = priceConfig.getCod_charge_1();
			NVS.PRICE_CONFIG_MIN_COD_2 = priceConfig.getCod_charge_2();
			NVS.PRICE_CONFIG_MIN_COD_3 = priceConfig.getCod_charge_3();
			NVS.PRICE_CONFIG_MIN_COD_4 = priceConfig.getCod_charge_4();
			NVS.PRICE_CONFIG_COD_FEE = priceConfig.getCod_fee();
			NVS.PRICE_CONFIG_CHARGE_COD_1 = priceConfig.getCod_price_1();
			NVS.PRICE_CONFIG_CHARGE_COD_2 = priceConfig.getCod_price_2();
			NVS.PRICE_CONFIG_CHARGE_COD_3 = priceConfig.getCod_price_3();
			NVS.PRICE_CONFIG_CHARGE_COD_4 = priceConfig.getCod_price_4();
			NVS.PRICE_CONFIG_HANDLE_FEE = priceConfig.getHandle_fee();
			NVS.PRICE_CONFIG_MIN_CHARGE = priceConfig.getMin_charge();
			NVS.PRICE_CONFIG_MIN_CHARGE_3H = priceConfig.getMin_charge_3h();
			NVS.PRICE_CONFIG_MIN_COD = priceConfig.getMin_cod();
			NVS.PRICE_CONFIG_MIN_KM = priceConfig.getMin_km();
			NVS.PRICE_CONFIG_ORDER_3H = priceConfig.getOrder_3h();
			NVS.PRICE_CONFIG_PRICE_KM = priceConfig.getPrice_km();
			NVS.PRICE_CONFIG_PRICE_KM_3H = priceConfig.getPrice_km_3h();
			NVS.PRICE_CONFIG_SAME_DAY_LIMIT = priceConfig.getSame_day_limit();
			NVS.PRICE_CONFIG_IS_SAME_DAY = priceConfig.is_same_day();
		} else if (responseGetPriceConfig.getError() == 403) {
			AtlerDialogUtil.showDiaLogOK(mActivity,
					getString(R.string.baomatmess),
					getString(R.string.baomattitle));
		}
	}
}
