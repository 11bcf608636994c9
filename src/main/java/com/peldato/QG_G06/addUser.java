/*
 * Sends command text messages to the phone of the UserInfo passed as the USER extra, built from
 * the number typed in the field. onCreate registers the SMSUtil's sent and delivered receivers so
 * the result of each send reaches that helper's toasts, and onDestroy unregisters both. Each add
 * button sends its own prefix, 61# to 65#, then the typed number and #; each matching delete
 * button sends the same prefix with nothing between the # signs.
 */
package com.peldato.QG_G06;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.peldato.DataUtil.UserInfo;
import com.peldato.SMSUtil.SMSUtil;

public class addUser extends Activity
{
	private EditText number_et;
	private SMSUtil mSmsUtil = new SMSUtil(addUser.this);
	private UserInfo mUserInfo = new UserInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_user);
		registerReceiver(mSmsUtil.getSentReceiver(), new IntentFilter(
				SMSUtil.SENT_SMS_ACTION));
		registerReceiver(mSmsUtil.getDeliveredReceiver(), new IntentFilter(
				SMSUtil.DELIVERED_SMS_ACTION));
		// Replaces the blank UserInfo created with the field; every send below goes to its phone.
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("USER");

	}

	public void mBtnClick(View v)
	{
		// Looked up on each click, even for the back button, so the text used in a message is
		// always what is currently typed.
		number_et = (EditText) findViewById(R.id.numberText);
		String numstr = number_et.getText().toString();
		switch (v.getId())
		{
			case R.id.querybacbtn:
				finish();
				break;

			case R.id.addnum1:
			{
				// For example, typing 5550100 and pressing the first add button sends 61#5550100#
				// to the user's phone.
				mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "61#" + numstr
						+ "#");
				break;
			}
			case R.id.addnum2:
			{
				mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "62#" + numstr
						+ "#");
				break;
			}
			case R.id.addnum3:
			{
				mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "63#" + numstr
						+ "#");
				break;
			}
			case R.id.addnum4:
			{
				mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "64#" + numstr
						+ "#");
				break;
			}
			case R.id.addnum5:
			{
				mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "65#" + numstr
						+ "#");
				break;
			}
			case R.id.delnum1:
			{
				mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "61##");
				break;
			}
			case R.id.delnum2:
			{
				mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "62##");
				break;
			}
			case R.id.delnum3:
			{
				mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "63##");
				break;
			}
			case R.id.delnum4:
			{
				mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "64##");
				break;
			}
			case R.id.delnum5:
			{
				mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), "65##");
				break;
			}
			default:
				break;

		}
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters only receivers that exist, undoing the two registrations made in onCreate.
		if (mSmsUtil.getSentReceiver() != null)
			unregisterReceiver(mSmsUtil.getSentReceiver());
		if (mSmsUtil.getDeliveredReceiver() != null)
			unregisterReceiver(mSmsUtil.getDeliveredReceiver());
		super.onDestroy();
	}
}
