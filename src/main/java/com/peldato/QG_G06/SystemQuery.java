/*
 * A query screen: each button sends a fixed short message to the phone number of the UserInfo
 * passed under "USER", and the back button closes the screen. The sent and delivered receivers are
 * registered in onCreate and unregistered in onDestroy.
 */
package com.peldato.QG_G06;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.peldato.DataUtil.UserInfo;
import com.peldato.SMSUtil.SMSUtil;

public class SystemQuery extends Activity {
	private SMSUtil mSmsUtil = new SMSUtil(this);
	private UserInfo mUserInfo = new UserInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sys_query);
		registerReceiver(mSmsUtil.getSentReceiver(), new IntentFilter(
				"SENT_SMS_ACTION"));
		registerReceiver(mSmsUtil.getDeliveredReceiver(), new IntentFilter(
				"DELIVERED_SMS_ACTION"));
		// The caller must supply this extra; without it, any query button fails on a null user.
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("USER");
	}

	/**
	 * Each query button sends one fixed message with no confirmation; ids that aren't listed do
	 * nothing.
	 */
	public void mBtnClick(View v) {
		switch (v.getId()) {
		case R.id.querybacbtn:
			this.finish();
			break;
		case R.id.querystatus:
			mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(),	String.format("30##"));
			break;
		case R.id.queryimei:
			mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(),	String.format("31##"));
			break;
		case R.id.querysignal:
			mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(),	String.format("32##"));
			break;
		case R.id.queryalarm:
			mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(),	String.format("33#"));
			break;
		case R.id.queryarmdisarm:
			mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(),	String.format("34##"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mSmsUtil.getSentReceiver() != null) {
			unregisterReceiver(mSmsUtil.getSentReceiver());
		}
		if (mSmsUtil.getDeliveredReceiver() != null) {
			unregisterReceiver(mSmsUtil.getDeliveredReceiver());
		}
		super.onDestroy();
	}
	
}
