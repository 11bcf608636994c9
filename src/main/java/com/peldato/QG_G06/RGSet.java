/*
 * A settings screen for a device that is controlled by text messages. It builds a list of setting
 * rows from the setList string array and a matching drawable array. Each tap on a row does one of
 * five things: it opens a text-entry dialog, opens a wheel-picker dialog, sends a fixed message,
 * flips an on/off switch, or opens the add-user screen. Every message goes through SMSUtil to the
 * phone number of the UserInfo passed in under USER. The switch states for rows 6, 7 and 10 live
 * in listCount, which is shared with the adapter and saved to the "SP" preferences.
 */
package com.peldato.QG_G06;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldato.DataUtil.DBUtil;
import com.peldato.DataUtil.UserInfo;
import com.peldato.SMSUtil.SMSUtil;
import com.peldato.adapter.ListViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class RGSet extends Activity {
	/**
	 * Intent extra key under which the caller must pass the UserInfo; row 12 forwards the user
	 * under the same literal "USER".
	 */
	public final static String USER = "USER";
	private ListView mListView;
	/**
	 * Replaced in init by the intent extra; a missing extra leaves it null.
	 */
	private UserInfo mUserInfo = new UserInfo();
	/**
	 * Its sent and delivered receivers are registered in onCreate and unregistered in onDestroy.
	 */
	private SMSUtil mSmsUtil = new SMSUtil(this);
	/**
	 * One map per row with "Img" and "Title", plus "Right_Img" on switch rows.
	 */
	private List<Map<String, Object>> listMain;
	/**
	 * Per-row switch state with the same indexes as listMain; only rows 6, 7 and 10 are ever
	 * changed from false.
	 */
	private List<Boolean> listCount;
	private ListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_set);
		registerReceiver(mSmsUtil.getSentReceiver(), new IntentFilter(
				"SENT_SMS_ACTION"));
		registerReceiver(mSmsUtil.getDeliveredReceiver(), new IntentFilter(
				"DELIVERED_SMS_ACTION"));
		init();
	}

	private void init() {
		mUserInfo = (UserInfo) getIntent().getSerializableExtra(USER);
		mListView = (ListView) findViewById(R.id.set_lv);
		SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);		
		// The drawables are matched to rows by index, so setList must have at most these 13
		// entries, or imgID[i] throws.
		Integer[] imgID = { R.drawable.set_pw, R.drawable.sys_reset,R.drawable.sms_content,R.drawable.id_set,
				R.drawable.siren_time,R.drawable.sys_time,R.drawable.arm_siren,R.drawable.siren_plug,
				R.drawable.arm_time, R.drawable.disarm_time,R.drawable.sms_plug,R.drawable.set_language,R.drawable.add_user};
		String[] title = this.getResources().getStringArray(R.array.setList);
		listMain = new ArrayList<Map<String, Object>>();
		listCount = new ArrayList<Boolean>();
		for (int i = 0; i < title.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Img", imgID[i]);
			map.put("Title", title[i]);
			listCount.add(false);
			// Rows 6, 7 and 10 are switches; each restores its saved state from a key such as
			// "list7", and defaults to off.
			if (i == 6 || i == 7 || i == 10) {
				map.put("Right_Img", true);
				listCount.set(i, sp.getBoolean(String.format("list%d", i), false));
			}
			listMain.add(map);
		}
		adapter = new ListViewAdapter(this, listMain, listCount);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
				case 2:
				case 3:
					showTextEdit(position);
					break;
				case 1:
					// Row 1 sends a fixed message with no dialog.
					mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), String
							.format("95175308246##"));
					break;
				case 6:
				case 7:
				case 10:
					// send switch sms
					if (listCount.get(position)) {// on ->turn off
						mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), String
								.format("%d#1#", position + 66));
					} else {
						mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), String
								.format("%d#0#", position + 66));
					}
					// The state is flipped right after sending, whether or not delivery succeeds,
					// so it records what was requested.
					listCount.set(position, !listCount.get(position));
					adapter.notifyDataSetChanged();
					// Saved under the same "list%d" key that init reads, so the switch survives a
					// restart.
					SharedPreferences sp = getSharedPreferences("SP",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean(String.format("list%d", position), listCount
							.get(position));
					editor.commit();
					break;
				case 4:
				case 5:
				case 8:
				case 9:
				case 11:
					// show time dlg
					showTextWheel(position);
					break;
				case 12:
					Intent intent = new Intent(RGSet.this, addUser.class);
					intent.putExtra("USER", mUserInfo);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		
	}

	/**
	 * Shows a picker dialog with up to six wheels configured for the row, then sends the picked
	 * values when OK is pressed. The wheel indexes are zero-based, so any wheel whose values start
	 * at 1 adds 1 when its index is read. Wheels this method does not make visible keep whatever
	 * visibility the layout gives them.
	 */
	protected void showTextWheel(final int position) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown first, so the custom layout set on its window afterwards replaces
		// the default alert content.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.time);
		TextView tv = (TextView) window.findViewById(R.id.time_tv);
		tv.setText((String) listMain.get(position).get("Title"));
		final WheelView wheel1 = (WheelView) window.findViewById(R.id.wheel1);
		final WheelView wheel2 = (WheelView) window.findViewById(R.id.wheel2);
		final WheelView wheel3 = (WheelView) window.findViewById(R.id.wheel3);
		final WheelView wheel4 = (WheelView) window.findViewById(R.id.wheel4);
		final WheelView wheel5 = (WheelView) window.findViewById(R.id.wheel5);
		final WheelView wheel6 = (WheelView) window.findViewById(R.id.wheel6);
		switch (position) {
		case 4:
			// Row 4 shows minutes 0–15; the item index equals the value because the range starts
			// at 0.
			wheel1.setAdapter(new NumericWheelAdapter(0, 15, "%02d"));
			wheel1.setLabel(getString(R.string.min));
			break;
		case 5:
			final Calendar cal = Calendar.getInstance();
			// A year Y sits at item Y − 2000, and OK sends that index, not the full year.
			wheel1.setAdapter(new NumericWheelAdapter(2000, 2099, "%02d"));
			wheel1.setCurrentItem(cal.get(Calendar.YEAR) - 2000);
			wheel2.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			// Calendar.MONTH is zero-based, so it maps straight onto the 1–12 wheel: item 0 shows
			// 01.
			wheel2.setCurrentItem(cal.get(Calendar.MONTH));
			wheel2.setVisibility(View.VISIBLE);
			wheel2.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					// The day is reset to 1 before the month changes, so a current day of 31 can't
					// roll the calendar into the next month when a 30-day month is chosen.
					cal.set(Calendar.DATE, 1);
					cal.set(Calendar.YEAR, wheel1.getCurrentItem() + 2000);
					cal.set(Calendar.MONTH, wheel2.getCurrentItem());
					// The day wheel is rebuilt with the chosen month's length, for example 1–29
					// for February in a leap year.
					wheel3.setAdapter(new NumericWheelAdapter(1, cal
							.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
				}
			});
			wheel3.setAdapter(new NumericWheelAdapter(1, cal
					.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
			// the day wheel starts at day 1 on item 0
			wheel3.setCurrentItem(cal.get(Calendar.DATE) - 1);
			wheel3.setVisibility(View.VISIBLE);
			wheel4.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
			wheel4.setCurrentItem(cal.get(Calendar.HOUR_OF_DAY));
			wheel4.setVisibility(View.VISIBLE);
			wheel5.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			wheel5.setCurrentItem(cal.get(Calendar.MINUTE));
			wheel5.setVisibility(View.VISIBLE);
			wheel6.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			wheel6.setCurrentItem(cal.get(Calendar.SECOND));
			wheel6.setVisibility(View.VISIBLE);
			break;
		case 8:
		case 9:
			// Rows 8 and 9 use hour, minute and an off/on wheel, where item 0 is off and 1 is on.
			wheel1.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
			wheel1.setLabel(getString(R.string.hour));
			wheel2.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			wheel2.setVisibility(View.VISIBLE);
			wheel2.setLabel(getString(R.string.min));
			String OnOff[] = { getString(R.string.off),getString(R.string.on)};
			wheel3.setAdapter(new ArrayWheelAdapter<String>(OnOff));
			wheel3.setVisibility(View.VISIBLE);
			wheel3.setCyclic(false);
			break;
		case 11:
			// Item 0 is the first language and item 1 the second; OK sends the index + 1.
			String lan[] = {getString(R.string.Chinese),getString(R.string.English)};
			wheel1.setAdapter(new ArrayWheelAdapter<String>(lan));
			wheel1.setCyclic(false);
			break;
		default:
			break;
		}

		Button ok = (Button) window.findViewById(R.id.timebtn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (position) {
				case 4:
					mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), String
							.format("70#%02d#", wheel1.getCurrentItem()));
					break;
				case 5:
					// Month and day add 1 to their zero-based items; for example wheel2 item 5 and
					// wheel3 item 0 give "06#01#".
					mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), String
							.format("71#%02d#%02d#%02d#%02d#%02d#%02d#", wheel1
									.getCurrentItem(), wheel2
									.getCurrentItem() + 1, wheel3
									.getCurrentItem() + 1, wheel4
									.getCurrentItem(), wheel5.getCurrentItem(),
									wheel6.getCurrentItem()));
					break;
				case 8:
				case 9:
					// Uses the code position + 66: row 8 at 07:05 with "on" sends "74#07#05#1#".
					mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), String
							.format("%d#%02d#%02d#%d#", position + 66, wheel1
									.getCurrentItem(), wheel2.getCurrentItem(),
									wheel3.getCurrentItem()));
					break;
				case 11:
					mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(), String
							.format("8#%d#", wheel1
									.getCurrentItem() + 1));
					break;
				}
				// The dialog closes after OK for every row, including rows that send nothing.
				dlg.cancel();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.timebtn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Shows a one-line text dialog for rows 0, 2 and 3. Row 0 must be exactly 6 characters; it
	 * sends "2#text#" and stores the value in the user's database record. Rows 2 and 3 send
	 * "90#text#" and "40#text#".
	 */
	protected void showTextEdit(final int position) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.pw);
		// Clearing this flag lets the soft keyboard appear for an EditText inside an AlertDialog.
		dlg.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		TextView tv = (TextView) window.findViewById(R.id.pw_tv);
		tv.setText((String) listMain.get(position).get("Title"));
		final EditText et = (EditText) window.findViewById(R.id.pw_et);	
		// Row 0 keeps the layout's input type and shows the current stored value as a hint; the
		// other rows become plain text capped at 32 characters.
		if (position == 0) {
			et.setHint(mUserInfo.getUserlCodeM());// add hint
		} else {
			et.setHint(getString(R.string.hint));// add hint
			et.setInputType(InputType.TYPE_CLASS_TEXT);
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		}
		Button ok = (Button) window.findViewById(R.id.pwbtn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = et.getText().toString();
				// Empty input only shows a toast, and the dialog stays open for another try.
				if (str.length() <= 0) {
					Toast.makeText(getApplicationContext(), R.string.hint,
							Toast.LENGTH_SHORT).show();
				} else if (str.length() != 6 && position == 0) {
					Toast.makeText(getApplicationContext(),
							R.string.hint_codes6, Toast.LENGTH_SHORT).show();
				} else {
					// String_length doubles the count when any CJK character is present, so 20
					// characters that include one such character count as 40 and are rejected.
					if (String_length(str) > 32) {
						Toast.makeText(getApplicationContext(),
								"The input is too long!", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (position == 0) {
							mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(),
									String.format("2#%s#", str));
				        	// Only row 0 updates local storage, and it does so after sending the
				        	// message.
				        	DBUtil dbUtil = new DBUtil(RGSet.this);
							mUserInfo.setUserlCodeM(str);
							dbUtil.updateUser(mUserInfo);
						} else if (position == 2) {
							mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(),
									String.format("90#%s#", str));
						}else if (position == 3) {
							mSmsUtil.sendSMSTo(mUserInfo.getUserPhone(),
									String.format("40#%s#", str));
						}
						// The dialog closes only when input is accepted.
						dlg.cancel();
					}
				}
			}

		});
		Button cancel = (Button) window.findViewById(R.id.pwbtn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * The back button ends the screen; any other id is ignored.
	 */
	public void mBtnClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_btn:
			finish();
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

	/**
	 * Doubles the length of the whole string if it contains any character in U+4E00–U+9FA5, so
	 * "ab中" counts as 6.
	 */
	private static int String_length(String value) {
		int valueLength = 0;
		if (String_chinese(value))
			valueLength = value.length() * 2;
		else
			valueLength = value.length();
		return valueLength;
	}

	/**
	 * Checks one character at a time and returns true on the first match; an empty string returns
	 * false.
	 */
	private static boolean String_chinese(String value) {
		String chinese = "[\u4e00-\u9fa5]";
		String temp;
		for (int i = 0; i < value.length(); i++) {
			temp = value.substring(i, i + 1);
			if (temp.matches(chinese)) {
				return true;
			}
		}
		return false;
	}
}
