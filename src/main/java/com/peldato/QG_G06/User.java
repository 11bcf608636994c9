/*
 * An account chooser that lists saved users, loaded from DBUtil as maps keyed "id_U", "phone_U",
 * "codem_U" and "codea_U". Tapping a row highlights it and builds the static mUserInfo. Choose
 * stores the selected id under "selectID" in the "SP" preferences and opens Main. Delete removes
 * the user from both the database and the list, while edit and new open UserEdit.
 * selectedPosition_eg is shared between the activity and its adapter, and -1 means nothing is
 * selected.
 */
package com.peldato.QG_G06;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldato.DataUtil.DBUtil;
import com.peldato.DataUtil.UserInfo;

import java.util.ArrayList;
import java.util.Map;

public class User extends Activity {
	private Button add_acount_choice_bt_eg, add_acount_delete_bt_eg,
			add_acount_edit_bt_eg, add_acount_new_bt_eg, add_account_bt_eg;
	private ListView add_acount_lv_eg;
	/**
	 * Written by setSelectItem, read by getView for the highlight, and used by the buttons as a
	 * guard.
	 */
	private int selectedPosition_eg = -1;
	private TextView add_create_tv_eg;
	AddCountAdapter adapter;
	private DBUtil mDbUtil = new DBUtil(this);
	private ArrayList<Map<String, String>> mAddList;
	/**
	 * Static, so every instance of this screen shares it; it holds the user from the last tapped
	 * row, and delete and edit both act on it.
	 */
	private static UserInfo mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user);
		add_acount_choice_bt_eg = (Button) findViewById(R.id.add_acount_choice_bt_eg);
		add_acount_delete_bt_eg = (Button) findViewById(R.id.add_acount_delete_bt_eg);
		add_acount_edit_bt_eg = (Button) findViewById(R.id.add_acount_edit_bt_eg);
		add_acount_lv_eg = (ListView) findViewById(R.id.add_acount_list_eg);
		add_create_tv_eg = (TextView) findViewById(R.id.add_create_tv_eg);
		add_acount_new_bt_eg = (Button) findViewById(R.id.add_acount_new_bt_eg);
		// Load the saved users
		mAddList = mDbUtil.queryUserList2();
		// Hide the create hint when users exist
		if (mAddList.size() > 0) {
			add_create_tv_eg.setVisibility(View.INVISIBLE);
		}
		final AddCountAdapter adapter = new AddCountAdapter(this);
		add_acount_lv_eg.setAdapter(adapter);
		// Click listener
		add_acount_lv_eg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				adapter.setSelectItem(position);
				// Invalidating forces every row to redraw, so the highlight moves to the tapped
				// row.
				adapter.notifyDataSetInvalidated();
				// The values go to the constructor in the order id, phone, codem, codea.
				mUserInfo=new UserInfo(mAddList.get(position).get("id_U"),
						mAddList.get(position).get("phone_U"),
						mAddList.get(position).get("codem_U"),
						mAddList.get(position).get("codea_U"));
			}
		});
		
		// Shows the choose, delete and edit buttons only if the list had rows at creation.
		this.showActionButtons();
		// Select the user and open the main screen
		add_acount_choice_bt_eg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPosition_eg != -1 && mAddList.size() > 0) {
					SharedPreferences sp = getSharedPreferences("SP",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// Stores the selected user's id before opening Main and closing this screen.
					editor.putString("selectID", mAddList.get(
							selectedPosition_eg).get("id_U"));
					editor.commit();
					Intent intent = new Intent(User.this, Main.class);
					startActivity(intent);
					finish();
				}
			}
		});
		// Click to delete
		add_acount_delete_bt_eg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPosition_eg != -1 && mAddList.size() > 0) {
					// A position equal to the list size would be out of range, so it is mapped to
					// row 0.
					if (selectedPosition_eg == mAddList.size()) {
						selectedPosition_eg = 0;
					}
					// The database delete uses mUserInfo, while the list removal uses the
					// position.
					mDbUtil.deleteUser(mUserInfo);
					mAddList.remove(selectedPosition_eg);
					if (mAddList.size() == 0) {
						add_create_tv_eg.setVisibility(View.VISIBLE);// Show the create hint
					}
					// Clearing the selection makes another delete wait until a new row is tapped.
					selectedPosition_eg = -1;// Reset the selected position
					
					adapter.notifyDataSetChanged();
				}
			}
		});
		// Edit the selected user
		add_acount_edit_bt_eg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedPosition_eg != -1 && mAddList.size() != 0) {
					Intent intent = new Intent(User.this, UserEdit.class); 
					// "isEdit" together with the user tells UserEdit to edit this user rather than
					// create a new one.
					intent.putExtra("isEdit", true);
					intent.putExtra("USER",mUserInfo);
					startActivity(intent);
					Log.v("xx", "dd");
					finish();
				}

			}
		});
		// Create a new user
		add_acount_new_bt_eg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					Intent intent = new Intent(User.this, UserEdit.class);
					startActivity(intent);
					finish();
			}
		});
	}

	// Clear the selection
	@Override
	public void onStart() {
		super.onStart();
		// onStart and onResume both clear the selection, so a row must be tapped again after
		// returning to this screen.
		selectedPosition_eg = -1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		selectedPosition_eg = -1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectedPosition_eg = -1;
	}

	// Holds the views of a list row
	public final class ViewHolder {
		public ImageView image;
		public TextView phone;
	}

	public class AddCountAdapter extends BaseAdapter {
		LayoutInflater minflater;

		public AddCountAdapter(Context context) {
			minflater = LayoutInflater.from(context);// Get instance from context
		}

		@Override
		public int getCount() {
			return mAddList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAddList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means there is no recycled row, so item2 is inflated and its
			// views are cached.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = minflater.inflate(R.layout.item2, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.main_img2);
				holder.phone = (TextView) convertView
						.findViewById(R.id.add_text2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.phone.setText(mAddList.get(position).get("phone_U"));
			holder.image.setImageResource(R.drawable.user);
			// Set the current selection, the color highlighted
			if (position == selectedPosition_eg) {
				convertView.setBackgroundColor(Color.parseColor("#00CCFF"));
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}

		public void setSelectItem(int selectItem) { 
			selectedPosition_eg = selectItem; 
		} 
	}

	/**
	 * Only shows the buttons; it never hides them.
	 */
	protected void showActionButtons() {
		if (add_acount_lv_eg.getCount() != 0) {
			add_acount_choice_bt_eg.setVisibility(View.VISIBLE);
			add_acount_delete_bt_eg.setVisibility(View.VISIBLE);
			add_acount_edit_bt_eg.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no saved users opens UserEdit before finishing; otherwise it just finishes,
		// and the key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mAddList.size()<=0) {
				Intent intent = new Intent(User.this, UserEdit.class);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return false;
	}
}
