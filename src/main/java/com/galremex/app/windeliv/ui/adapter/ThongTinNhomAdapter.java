/*
 * Backs a group page list whose header item shows the group and whose other items show its
 * members. getView builds a new row for each call: a customViewThongTinNhom header filled from the
 * GroupData held by the item, or an inflated member row filled from the item's own WinderData. The
 * header's main button depends on the signed-in user. Leaders and store accounts get a like
 * toggle, and anyone else gets join or leave actions chosen by the group's is_left_group value.
 * Actions post Request events on MainActivity's bus, and links switch to full-screen fragments
 * through changeFragment. The user id and token sent with these requests are read once, in the
 * constructor.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestJoinGroup;
import com.galremex.app.windeliv.Events.RequestLeaveGroup;
import com.galremex.app.windeliv.Events.RequestLikeGroup;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.GroupData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.galremex.app.windeliv.fragment.AlbumFragment;
import com.galremex.app.windeliv.fragment.Fragment_capnhatthongtinnhom;
import com.galremex.app.windeliv.fragment.Fragment_yeucauthamgia;
import com.galremex.app.windeliv.ui.CustomView.customViewThongTinNhom;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ThongTinNhomAdapter extends ArrayAdapter<WinderData> {

	private List<WinderData> list;
	private MainActivity context;
	private boolean itMe;
	private int userid;
	private String token;

	public ThongTinNhomAdapter(Context _context, ArrayList<WinderData> _list) {
		// Passing 0 as the layout is harmless here because getView is overridden and never falls
		// back to ArrayAdapter's own inflation.
		super(_context, 0, _list);
		this.context = (MainActivity) _context;
		// The same list object is given to super and kept here, so getCount and getView read the
		// same items and notifyDataSetChanged redraws from it.
		this.list = _list;
		this.userid = SharedPreferencesUtility.getUserId(context);
		this.token = SharedPreferencesUtility.getToken(context);
	}

	/**
	 * A new holder is made for each row and never stored as a tag; the click listeners capture it,
	 * so each one updates the views of its own row.
	 */
	class ViewHolder {
		public TextView yeuthich, solgan;
		public TextView thamgia, thanhvien, hinhanh, name;
		public ImageView cover, avatar, setting;
		public ImageView avatarGroup, heal;

		public View ViewThanhVien;
		public RatingBar ratingBar;
		public TextView phoneWind, txtName, kmTichLuy, lastFeed;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final WinderData data = list.get(position);
		// Every item carries a GroupData, but only the header uses it; member rows read the
		// WinderData itself.
		final GroupData groupData = list.get(position).getGroupData();
		final ViewHolder viewHolder = new ViewHolder();
		// Both branches below replace rowView, so a recycled convertView is never returned.
		View rowView = convertView;
		if (data.isHeader()) {
			rowView = new customViewThongTinNhom(context,
					groupData.getRequest_sum());
			View view = rowView;

			viewHolder.cover = (ImageView) view.findViewById(R.id.coverProfile);
			viewHolder.avatar = (ImageView) view
					.findViewById(R.id.avatarProfile);
			viewHolder.setting = (ImageView) view
					.findViewById(R.id.settingsProfile);
			viewHolder.name = (TextView) view.findViewById(R.id.nameProfile);
			viewHolder.thanhvien = (TextView) view
					.findViewById(R.id.thanhvienProfile);
			viewHolder.yeuthich = (TextView) view
					.findViewById(R.id.yeuthichProfile);
			viewHolder.thamgia = (TextView) view
					.findViewById(R.id.thamgiaProfile);
			viewHolder.hinhanh = (TextView) view
					.findViewById(R.id.hinhanhProfile);
			viewHolder.solgan = (TextView) view.findViewById(R.id.sloganProfile);
			// True only when the signed-in user is the group's leader; it decides whether the
			// settings icon is shown.
			itMe = SharedPreferencesUtility.getUserId(context) == groupData
					.getLeader_id() ? true : false;

			viewHolder.name.setText(groupData.getName());
			// The bold markup only styles the number; getText().toString() later drops the
			// styling, so the like counter still parses as a plain integer.
			viewHolder.thanhvien.setText(Html.fromHtml("<strong>" + groupData.getTotalMember() + "</strong>"));
			viewHolder.yeuthich.setText(Html.fromHtml("<strong>"+groupData.getTotalLike()+"</strong>"));
			viewHolder.solgan.setText(groupData.getDescription());

			try {
				Picasso.with(context).load(groupData.getAvarta()).fit()
						.centerCrop().placeholder(R.drawable.ic_ava_null)
						.into(viewHolder.avatar);
			} catch (Exception e) {
				viewHolder.avatar.setImageResource(R.drawable.ic_ava_null);
			}
			try {
				Picasso.with(context).load(groupData.getCover())
						.placeholder(R.drawable.ic_cover_null)
						.into(viewHolder.cover);
			} catch (Exception e) {
				viewHolder.cover.setImageResource(R.drawable.ic_cover_null);
			}

			// Users whose role id equals NVS.LEADER, or whose account is a store account, get a
			// like toggle; everyone else gets the join or leave flow in the else branch.
			if (BaseApplication.getInstance().getUserData().getRole_id()
					.equals(NVS.LEADER)
					|| BaseApplication.getInstance().getUserData()
							.getAccount_type() == NVS.STORE_USER) {
				if (groupData.getIs_liked() == 0) {
					viewHolder.thamgia.setText(context.getResources().getString(
							R.string.yeuthich));
				} else {
					viewHolder.thamgia.setText(context.getResources().getString(
							R.string.boyeuthich));
				}
				viewHolder.thamgia.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The like state and count live in groupData, so a repeated tap or a
						// rebuilt header reads the updated values; the counter shown is adjusted
						// from the visible number, e.g. 7 becomes 8.
						if (groupData.getIs_liked() == 0) {
							groupData.setIs_liked(1);
							groupData.setTotalLike(groupData.getTotalLike() + 1);
							viewHolder.yeuthich.setText((Integer
									.parseInt(viewHolder.yeuthich.getText()
											.toString()) + 1)
									+ "");
							viewHolder.thamgia.setText(context.getResources().getString(R.string.boyeuthich));
							context.getBus().post(new RequestLikeGroup(userid, token, groupData.getId()));
						} else {
							groupData.setIs_liked(0);
							groupData.setTotalLike(groupData.getTotalLike() - 1);
							viewHolder.yeuthich.setText((Integer
									.parseInt(viewHolder.yeuthich.getText()
											.toString()) - 1)
									+ "");
							viewHolder.thamgia.setText(context.getResources()
									.getString(R.string.yeuthich));

							context.getBus().post(
									new RequestLikeGroup(userid, token,
											groupData.getId()));
						}
					}
				});
			} else {
				// Three cases: -1 sets a join listener; 0 shows the leave text on a gray
				// background with no listener; any other value gets the leave text and a
				// confirmation dialog.
				if (groupData.getIs_left_group() != -1) {
					if (groupData.getIs_left_group() == 0) {
						viewHolder.thamgia.setText(context.getResources()
								.getString(R.string.roinhom));
						viewHolder.thamgia.setBackgroundResource(R.drawable.selected_button_bottom_gray);
					} else {
						viewHolder.thamgia.setText(context.getResources()
								.getString(R.string.roinhom));
						viewHolder.thamgia.setEnabled(true);
						viewHolder.thamgia
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View view) {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												context);

										alertDialogBuilder
												.setTitle(
														context.getString(R.string.tbnhom))
												.setMessage(
														context.getString(R.string.roinhommess))
												.setCancelable(true)
												.setPositiveButton(
														context.getString(R.string.co),
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																// The leave request carries only the user id and
																// token, with no group id, unlike the join and like
																// requests.
																context.getBus()
																		.post(new RequestLeaveGroup(
																				userid,
																				token));
																// Out of the group: the header is rebuilt
																// with the join button.
																groupData.setIs_left_group(-1);
																// Redrawing runs getView again, and with
																// is_left_group now -1 the header gets the join
																// listener.
																notifyDataSetChanged();
															}
														})
												.setNegativeButton(
														context.getString(R.string.huy),
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.cancel();
															}
														});
										AlertDialog alertDialog = alertDialogBuilder
												.create();
										// show alert
										alertDialog.show();
									}
								});
					}
				} else {
					viewHolder.thamgia
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											context);

									alertDialogBuilder
											.setTitle(
													context.getString(R.string.tbnhom))
											.setMessage(
													context.getString(R.string.tgnhom))
											.setCancelable(true)
											.setPositiveButton(
													context.getString(R.string.co),
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															// Only the join request is posted; no local state
															// changes, so the header looks the same after
															// confirming.
															context.getBus()
																	.post(new RequestJoinGroup(
																			userid,
																			token,
																			groupData
																					.getId()));
														}
													})
											.setNegativeButton(
													context.getString(R.string.huy),
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.cancel();
														}
													});
									AlertDialog alertDialog = alertDialogBuilder
											.create();
									// show alert
									alertDialog.show();
								}
							});
				}
			}

			viewHolder.hinhanh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AlbumFragment f = new AlbumFragment();

					Bundle bundle = new Bundle();
					// The group's id goes under the "user_id" key, and the "group" flag tells
					// AlbumFragment to treat it as a group.
					bundle.putInt("user_id", groupData.getId());
					bundle.putBoolean("group", true);
					f.setArguments(bundle);
					context.changeFragment(f, NVS.FULL_SCREEN);
				}
			});

			if (itMe) {
				viewHolder.setting.setVisibility(View.VISIBLE);
				viewHolder.setting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Fragment_capnhatthongtinnhom f = new Fragment_capnhatthongtinnhom();

						Bundle bundle = new Bundle();
						bundle.putSerializable("data", groupData);
						f.setArguments(bundle);

						context.changeFragment(f, NVS.FULL_SCREEN);
					}
				});
			} else {
				viewHolder.setting.setVisibility(View.GONE);
			}

			// The member area is only made clickable while there are pending join requests, and it
			// then opens Fragment_yeucauthamgia with the group data.
			if (groupData.getRequest_sum() > 0) {
				viewHolder.ViewThanhVien = rowView
						.findViewById(R.id.viewThanhVien);
				viewHolder.ViewThanhVien
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Fragment_yeucauthamgia f = new Fragment_yeucauthamgia();

								Bundle bundle = new Bundle();
								bundle.putSerializable("data", groupData);
								f.setArguments(bundle);
								context.changeFragment(f, NVS.FULL_SCREEN);
							}
						});
			}
		} else {
			// Member row, inflated new for each call, so no image or text from another member is
			// carried over.
			rowView = View.inflate(context, R.layout.item_group_list, null);
			viewHolder.avatarGroup = (ImageView) rowView
					.findViewById(R.id.img_backGroud);
			viewHolder.heal = (ImageView) rowView.findViewById(R.id.img_heal);
			viewHolder.ratingBar = (RatingBar) rowView
					.findViewById(R.id.ratingBar);
			viewHolder.txtName = (TextView) rowView.findViewById(R.id.txtName);
			viewHolder.kmTichLuy = (TextView) rowView
					.findViewById(R.id.kmtichluy);
			viewHolder.phoneWind = (TextView) rowView
					.findViewById(R.id.txtphonewind);
			viewHolder.lastFeed = (TextView) rowView.findViewById(R.id.txtmota);

			viewHolder.txtName.setText(data.getFirst_name() + " "+data.getLast_name());
			// Appending "" makes the distance text, so setText never takes a number as a resource
			// id.
			viewHolder.kmTichLuy.setText(data.getDistance_accumulation() + "");
			viewHolder.phoneWind.setText(data.getPhone());
			viewHolder.lastFeed.setText(data.getLast_feed());
			viewHolder.ratingBar.setRating(data.getrating_sum());
			// The avatar is loaded only for a non-null, non-empty path; otherwise the freshly
			// inflated view keeps its layout image.
			if (data.getAvatar() != null && data.getAvatar().length() != 0)
				Picasso.with(context).load(data.getAvatar()).fit().centerCrop()
						.placeholder(R.drawable.ic_ava_null)
						.into(viewHolder.avatarGroup);
			// Mana levels 0 and 1 share the first icon, and 2 to 5 map to their own icon, e.g. 3
			// shows ic_heal_3; any other value leaves the icon without a background.
			switch (data.getMana_meter()) {
				case 0:
				case 1:
					viewHolder.heal.setBackgroundResource(R.drawable.ic_heal_1);
					break;
				case 2:
					viewHolder.heal.setBackgroundResource(R.drawable.ic_heal_2);
					break;
				case 3:
					viewHolder.heal.setBackgroundResource(R.drawable.ic_heal_3);
					break;
				case 4:
					viewHolder.heal.setBackgroundResource(R.drawable.ic_heal_4);
					break;
				case 5:
					viewHolder.heal.setBackgroundResource(R.drawable.ic_heal_5);
					break;

				default:
					break;
			}

		}

		return rowView;
	}

}
