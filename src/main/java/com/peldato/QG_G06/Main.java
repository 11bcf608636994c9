/*
 * Main control screen. Each time it comes to the foreground it reloads the selected user from the
 * database. Button taps then become SMS commands sent to that user's phone, or open screens that
 * receive the user as an extra. The SMS sent and delivered receivers are registered in onCreate
 * and unregistered in onDestroy, so they live as long as the activity.
 */
package com.peldato.QG_G06;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.peldato.DataUtil.DBUtil;
import com.peldato.DataUtil.UserInfo;
import com.peldato.SMSUtil.SMSUtil;

//主界面
public class Main extends Activity {

	private SMSUtil mSmsUtil = new SMSUtil(this);
	private UserInfo mUserInfo;

	public static final String SP = "SP";
	public static final String isEdit = "isEdit";
	public static final String isFirst = "isFirst";
	public static final String ID = "selectID";
	public static final String USER = "USER";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		//为广播注册监听
		registerReceiver(mSmsUtil.getSentReceiver(), new IntentFilter(
				"SENT_SMS_ACTION"));
		registerReceiver(mSmsUtil.getDeliveredReceiver(), new IntentFilter(
				"DELIVERED_SMS_ACTION"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获得模块初始保存的选择数据
		SharedPreferences sp = getSharedPreferences(SP, MODE_PRIVATE);
		// Falls back to id "1" when no selection has been saved; if no row has that id, queryUser
		// leaves the phone and codes null.
		mUserInfo = new UserInfo(sp.getString(ID, "1"));

		// 获得数据库
		mUserInfo = new DBUtil(this).queryUser(mUserInfo);
	}

	public void mBtnClick(View v) {
		switch (v.getId()) {
		case R.id.edit_btn:
			Intent intent = new Intent(Main.this, User.class);
			startActivity(intent);
			break;
		case R.id.disarm_btn:
			// The phone number comes from the last onResume lookup, so a user changed on another
			// screen takes effect here after returning.
			mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "1#0#");
			break;
		case R.id.arm_btn:
			mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "1#1#");
			break;
		case R.id.query_btn:
			intent = new Intent(Main.this, SystemQuery.class);
			// The user object goes into the Intent as a Serializable extra under the USER key.
			intent.putExtra(USER, mUserInfo);
			startActivity(intent);
			break;
		case R.id.set_btn:
			intent = new Intent(Main.this, RGSet.class);
			intent.putExtra(USER, mUserInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		//注销监听
		if (mSmsUtil.getSentReceiver() != null)
			unregisterReceiver(mSmsUtil.getSentReceiver());
		if (mSmsUtil.getDeliveredReceiver() != null)
			unregisterReceiver(mSmsUtil.getDeliveredReceiver());

		super.onDestroy();
	}
}
