/*
 * Collects a phone number for a user record, saves it through DBUtil and then sends a fixed text
 * message to that number. init reads the launching Intent: when its isEdit extra is true, the
 * UserInfo passed as the USER extra replaces the blank one and its phone fills the field.
 * mBtnClick either returns to User, or validates, stores and sends the message. The isFirst flag
 * in SharedPreferences decides whether a save is an insert that leads to Main, or an insert or
 * update that leads back to User.
 */
package com.peldato.QG_G06;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.peldato.DataUtil.DBUtil;
import com.peldato.DataUtil.UserInfo;
import com.peldato.SMSUtil.SMSUtil;

/**
 * Adds or edits a user
 *
 */
public class UserEdit extends Activity
{
	private Intent mIntent;
	private UserInfo mUserInfo = new UserInfo();
	private EditText phone_et, add_et;
	private SMSUtil mSmsUtil = new SMSUtil(UserEdit.this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useredit);
		init();
	}

	private void init()
	{
		phone_et = (EditText) findViewById(R.id.phone_et);
		mIntent = getIntent();
		// The extra defaults to false, so a launch without it is treated as adding a new user and
		// keeps the empty UserInfo.
		if (mIntent.getBooleanExtra("isEdit", false))
		{// editing an existing user
			mUserInfo = (UserInfo) mIntent.getSerializableExtra("USER");
			phone_et.setText(mUserInfo.getUserPhone());
		}
	}

	/**
	 * Shared click handler for the buttons; a failed check returns before finish(), so the screen
	 * stays open for correction.
	 */
	public void mBtnClick(View v)
	{
		Intent uintent;
		switch (v.getId())
		{
			case R.id.back_btn:
			{
				uintent = new Intent(this, User.class);
				startActivity(uintent);
				break;
			}
			case R.id.save_btn:
			{
				String phone = phone_et.getText().toString(), main = "123456";
				String add = "888888";
				// An empty field shows a hint and stops without saving or sending anything.
				if (phone.length() <= 0)
				{
					Toast.makeText(this, R.string.hint_phone,
							Toast.LENGTH_SHORT).show();
					return;
				}
				else if (main.length() != 6)
				{
					Toast.makeText(this, R.string.hint_codes6,
							Toast.LENGTH_SHORT).show();
					return;
				}
				mUserInfo.setUserPhone(phone);
				mUserInfo.setUserlCodeM(main);
				mUserInfo.setUserlCodeA(add);
				DBUtil mDbUtil = new DBUtil(UserEdit.this);
				SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
				// isFirst is absent before the first save and defaults to true, so that save
				// inserts and opens Main; the flag is then stored as false so later saves take the
				// other branch.
				if (sp.getBoolean("isFirst", true))
				{// first run: go on to the main screen
					mDbUtil.insertUser(mUserInfo);
					Intent intent = new Intent(this, Main.class);
					startActivity(intent);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isFirst", false);
					editor.commit();
				}
				else
				{
					// Outside the first run, the same isEdit extra read in init picks update for
					// an existing record and insert for a new one.
					if (mIntent.getBooleanExtra("isEdit", false))
					{
						mDbUtil.updateUser(mUserInfo);
					}
					else
					{
						mDbUtil.insertUser(mUserInfo);
					}
					Intent intent = new Intent(this, User.class);
					startActivity(intent);
				}
				// Runs after both save branches and sends to the number currently in the field.
				mSmsUtil.sendSMSTo(phone_et.getText().toString(), "123456##");
				break;
			}
			default:
				break;
		}
		// Reached after back, after a completed save and for any other view id, closing this
		// screen.
		finish();
	}
}
