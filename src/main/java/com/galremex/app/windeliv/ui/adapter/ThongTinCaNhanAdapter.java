/*
 * Backs a profile screen list whose header item shows one person's profile and whose other items
 * are that person's feed posts with a like button. Each call to getView builds a new row for its
 * item: a customViewThongTinCaNhan header filled from the item's WinderData, or an inflated feed
 * row filled from the FeedData. Taps on header links swap in full-screen fragments through
 * MainActivity.changeFragment. Like taps update the row at once, post a RequestFeedLike on the
 * activity's bus and store the new state back into the FeedData. The user id and token sent with
 * every like are read once, when the adapter is created.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestFeedLike;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.FeedData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.galremex.app.windeliv.fragment.AlbumFragment;
import com.galremex.app.windeliv.fragment.Fragment_capnhatthongtin;
import com.galremex.app.windeliv.fragment.Fragment_vietdanhgia;
import com.galremex.app.windeliv.ui.CustomView.customViewThongTinCaNhan;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ThongTinCaNhanAdapter extends BaseAdapter {


	private List<FeedData> list;
	private MainActivity context;
	private boolean itMe;
	private int userid;
	private String token;
	/**
	 * Replaced by a fresh holder on every getView call, so it always points at the row built last;
	 * the like listener therefore looks its three views up again from the tapped row before
	 * touching them.
	 */
	public ViewHolder viewHolder;

	public ThongTinCaNhanAdapter(Context _context,
			List<FeedData> _list) {

		// The context must be a MainActivity, because its changeFragment and getBus are used; any
		// other Context fails this cast with a ClassCastException.
		this.context = (MainActivity) _context;
		this.list = _list;
		// Read once here, so a login change after the adapter is built is not seen by the like
		// requests below.
		this.userid = SharedPreferencesUtility.getUserId(context);
		this.token = SharedPreferencesUtility.getToken(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the FeedData ids rather than list positions.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = new ViewHolder();
		final FeedData data = list.get(position);
		final WinderData winderData = data.getData();
		// Content is bound only when a row is built, and the header and the posts share one view
		// type, so a recycled convertView is not reused: every row is built for its own item.
		convertView = null;
		if (convertView == null) {
			if (data.isHeader()) {
				// The header is built in code from the group name and account type rather than
				// inflated, and the ids looked up below must exist in that view.
				convertView = new customViewThongTinCaNhan(context,
						winderData.getGroup_name(), winderData.getAccount_type());
				View view = convertView;

				viewHolder.cover = (ImageView) view
						.findViewById(R.id.coverProfile);
				viewHolder.avatar = (ImageView) view
						.findViewById(R.id.avatarProfile);
				viewHolder.setting = (LinearLayout) view
						.findViewById(R.id.settingsProfile);

				viewHolder.name = (TextView) view.findViewById(R.id.nameProfile);
				viewHolder.km = (TextView) view.findViewById(R.id.sokmtichluy);
				viewHolder.phone = (TextView) view
						.findViewById(R.id.phoneProfile);
				viewHolder.address = (TextView) view
						.findViewById(R.id.addressProfile);
				viewHolder.hinhanh = (TextView) view
						.findViewById(R.id.hinhanhProfile);
				viewHolder.danhgia = (TextView) view
						.findViewById(R.id.danhgiaProfile);
				viewHolder.added = (TextView) view.findViewById(R.id.addedProfile);

				// True only when the signed-in user's stored id equals this profile's id; it
				// decides below whether the settings entry is shown.
				itMe = SharedPreferencesUtility.getUserId(context) == winderData
						.getId() ? true : false;

				viewHolder.name.setText(winderData.getFirst_name() + " "
						+ winderData.getLast_name());
				viewHolder.phone.setText(winderData.getPhone());
				viewHolder.address.setText(winderData.getAddress());
				viewHolder.km.setText(winderData.getDistance_accumulation());

				// An empty or null distance is shown as "0" instead of a blank field.
				if (TextUtils.isEmpty(winderData.getDistance_accumulation()))
					viewHolder.km.setText("0");

				// Winder accounts show a rating and, when it is non-empty, their group name in the
				// added field; other account types show their order count. The rating bar is only
				// looked up in the winder branch.
				if (winderData.getAccount_type() == NVS.WINDER_USER) {
					viewHolder.mucdanhgia = (RatingBar) view
							.findViewById(R.id.rateProfile);
					viewHolder.mucdanhgia.setRating(winderData.getrating_sum());
					if (winderData.getGroup_name().length() != 0)
						viewHolder.added.setText(winderData.getGroup_name());
				} else {
					viewHolder.sohangdadat = (TextView) view
							.findViewById(R.id.sohangdadat);
					// Appending "" turns the count into text, so setText is given a string and not
					// a number that TextView would read as a string resource id.
					viewHolder.sohangdadat.setText(winderData.getTotal_orders()
							+ "");
				}

				// With a null avatar nothing is loaded and the view keeps its layout image; if the
				// Picasso call throws, the placeholder is set as the background instead.
				if (winderData.getAvatar() != null) {
					try {
						Picasso.with(context)
								.load(winderData.getAvatar())
								.fit()
								.centerCrop()
								.placeholder(R.drawable.ic_ava_null)
								.into(viewHolder.avatar);
					} catch (Exception e) {
						viewHolder.avatar
								.setBackgroundResource(R.drawable.ic_ava_null);
					}
				}

				if (winderData.getCover_photo() != null) {
					try {
						Picasso.with(context)
								.load(winderData.getCover_photo())
								.placeholder(R.drawable.ic_cover_null)
								.into(viewHolder.cover);
					} catch (Exception e) {
						viewHolder.cover
								.setBackgroundResource(R.drawable.ic_cover_null);
					}
				}

				// Opens Fragment_vietdanhgia full screen with this profile's id and its whole
				// WinderData.
				viewHolder.danhgia.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Fragment_vietdanhgia f = new Fragment_vietdanhgia();

						Bundle bundle = new Bundle();
						bundle.putInt("user_id", winderData.getId());
						bundle.putSerializable("data", winderData);
						f.setArguments(bundle);

						context.changeFragment(f, NVS.FULL_SCREEN);
					}
				});

				viewHolder.hinhanh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AlbumFragment f = new AlbumFragment();

						Bundle bundle = new Bundle();
						bundle.putInt("user_id", winderData.getId());
						f.setArguments(bundle);
						context.changeFragment(f, NVS.FULL_SCREEN);
					}
				});

				// Only the profile's owner gets the settings entry, which opens
				// Fragment_capnhatthongtin with the profile data.
				if (itMe) {
					viewHolder.setting.setVisibility(View.VISIBLE);
					viewHolder.setting.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Fragment_capnhatthongtin f = new Fragment_capnhatthongtin();

							Bundle bundle = new Bundle();
							bundle.putSerializable("data", winderData);
							f.setArguments(bundle);

							context.changeFragment(f, NVS.FULL_SCREEN);
						}
					});
				} else {
					viewHolder.setting.setVisibility(View.GONE);
				}


				view.setTag(viewHolder);
			} else {

				// Feed post row: the like state is kept as the text "0" or "1" in the islike view,
				// and the click listener reads it back from there rather than from FeedData.
				convertView = View.inflate(context, R.layout.item_feed_list, null);
				viewHolder.FeedContent = (TextView) convertView.findViewById(R.id.feddMess);
				viewHolder.FeedLikes = (TextView) convertView.findViewById(R.id.txtlike);
				viewHolder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
				viewHolder.isLiked = (TextView) convertView.findViewById(R.id.islike);
				viewHolder.layoutLike = (LinearLayout) convertView.findViewById(R.id.layout_like);
				viewHolder.FeedContent.setText(data.getContent());
				viewHolder.FeedLikes.setText("" + data.getLikes());
				// Zero means not liked and any other value means liked; the raw value is written
				// into islike as is.
				if (data.getIsLiked() == 0) {
					viewHolder.isLiked.setText("" + data.getIsLiked());
					viewHolder.img_like.setBackgroundResource(R.drawable.ic_like);
				} else {
					viewHolder.isLiked.setText("" + data.getIsLiked());
					viewHolder.img_like.setBackgroundResource(R.drawable.ic_liked);
				}
				viewHolder.layoutLike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// The like layout's parent must contain the islike, txtlike and img_like
						// views, since all three are found from it.
						final View parentRow = (View) view.getParent();
						viewHolder.isLiked = (TextView) parentRow.findViewById(R.id.islike);
						viewHolder.FeedLikes = (TextView) parentRow.findViewById(R.id.txtlike);
						viewHolder.img_like = (ImageView) parentRow.findViewById(R.id.img_like);
						if (viewHolder.isLiked.getText().toString().equals("0")) {
							viewHolder.isLiked.setText("1");
							// For example, a shown count of 12 becomes 13 here, or 11 in the
							// unlike branch; the count text must hold a plain integer or parseInt
							// throws.
							viewHolder.FeedLikes.setText((Integer.parseInt(viewHolder.FeedLikes.getText().toString()) + 1) + "");
							viewHolder.img_like.setBackgroundResource(R.drawable.ic_liked);
							// Both branches post the same request, so the server side is expected
							// to toggle; the local FeedData follows below, for rows built again.
							context.getBus().post(new RequestFeedLike(userid, token, data.getId()));
						} else {
							viewHolder.isLiked.setText("0");
							viewHolder.FeedLikes.setText((Integer.parseInt(viewHolder.FeedLikes.getText().toString()) - 1) + "");
							viewHolder.img_like.setBackgroundResource(R.drawable.ic_like);
							context.getBus().post(new RequestFeedLike(userid, token, data.getId()));
						}
						// Copying the shown state back into FeedData lets a rebuilt row, such as
						// one scrolled back into view, show the new like state and count.
						data.setIsLiked(Integer.parseInt(viewHolder.isLiked.getText().toString()));
						data.setLikes(Integer.parseInt(viewHolder.FeedLikes.getText().toString()));
					}
				});
				convertView.setTag(viewHolder);
			}
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	/**
	 * Holds the views of both row kinds; only the fields of the branch that built the row are set,
	 * and the rest stay null.
	 */
	class ViewHolder {
		public TextView isLiked, FeedContent, FeedLikes;
		public ImageView img_like;
		public ImageView cover;
		public ImageView avatar;
		public LinearLayout setting;
		public RatingBar mucdanhgia;
		public TextView name, phone, address, km, danhgia, hinhanh, added,
				sohangdadat;
		public LinearLayout layoutLike;

	}
}
