/*
 * Exercises the query, settings and alarm-number screens reached from Main. Each action is judged
 * by the SMS it sends to the stored user's phone. Every test first adds one user, PHONE, through
 * the first-run flow, so all commands go to PHONE and the stored codes start at 123456/888888.
 * RGSet rows are tapped through the ListView shadow. Rows that open an AlertDialog are fetched as
 * the latest one. Other rows send at once or open the addUser screen. The command strings are
 * asserted exactly as the app produces them.
 */
package com.peldato.QG_G06;

import static com.peldato.QG_G06.Phone.assertSent;
import static com.peldato.QG_G06.Phone.click;
import static com.peldato.QG_G06.Phone.follow;
import static com.peldato.QG_G06.Phone.lastSms;
import static com.peldato.QG_G06.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.peldato.DataUtil.DBUtil;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static final String PHONE = "5550001";
	/**
	 * The preferences file Main uses. Switch rows store their on/off state here under list
	 * followed by the row index.
	 */
	private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(Main.SP, 0);

	/**
	 * Adds the first user through the first-run flow, then opens settings from Main with the
	 * intent Main started.
	 */
	private static RGSet settings() {
		Main main = Phone.main(PHONE);
		click(main, R.id.set_btn);
		return follow(main, RGSet.class);
	}

	private static ListView rows(RGSet set) {
		return (ListView) set.findViewById(R.id.set_lv);
	}

	/** Taps a settings row and returns the dialog that it opened. */
	private static AlertDialog tapRow(RGSet set, int row) {
		shadowOf(rows(set)).performItemClick(row);
		// Meaningful only for rows that open an AlertDialog. For rows that send at once, this
		// returns an earlier dialog or null.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void enter(Dialog pw, String text) {
		((EditText) pw.findViewById(R.id.pw_et)).setText(text);
		pw.findViewById(R.id.pwbtn_ok).performClick();
	}

	private static WheelView wheel(Dialog time, int id, int item) {
		WheelView wheel = (WheelView) time.findViewById(id);
		wheel.setCurrentItem(item);
		return wheel;
	}

	/**
	 * Identifies a background by the drawable resource id Robolectric recorded when it was
	 * created.
	 */
	private static int resourceOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void systemQueriesSendTheirCommands() {
		Main main = Phone.main(PHONE);
		click(main, R.id.query_btn);
		SystemQuery query = follow(main, SystemQuery.class);
		int[] buttons = { R.id.querystatus, R.id.queryimei, R.id.querysignal, R.id.queryalarm, R.id.queryarmdisarm };
		// Listed in button order. The alarm query 33# has one trailing # where the others have
		// two, and the test pins that as sent.
		String[] commands = { "30##", "31##", "32##", "33#", "34##" };
		for (int i = 0; i < buttons.length; i++) {
			click(query, buttons[i]);
			assertSent(PHONE, commands[i]);
		}
		click(query, R.id.querybacbtn);
		assertTrue(query.isFinishing());
	}

	@Test
	public void settingsListShowsItsRowsIconsAndSwitchStates() {
		// Preset so that row 7 starts on (set_on). Rows 6 and 10 have no stored state and must
		// show set_off.
		sp.edit().putBoolean("list7", true).commit();
		RGSet set = settings();
		ListView list = rows(set);
		String[] titles = set.getResources().getStringArray(R.array.setList);
		int[] icons = { R.drawable.set_pw, R.drawable.sys_reset, R.drawable.sms_content, R.drawable.id_set,
				R.drawable.siren_time, R.drawable.sys_time, R.drawable.arm_siren, R.drawable.siren_plug,
				R.drawable.arm_time, R.drawable.disarm_time, R.drawable.sms_plug, R.drawable.set_language,
				R.drawable.add_user };
		assertEquals(13, titles.length);
		assertEquals(13, list.getCount());
		for (int i = 0; i < 13; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.main_text)).getText().toString());
			assertEquals(icons[i], resourceOf(row.findViewById(R.id.main_img)));
			// Rows 6, 7 and 10 are switches. Every other row shows the plain arrow item_right.
			int right = i == 7 ? R.drawable.set_on : i == 6 || i == 10 ? R.drawable.set_off : R.drawable.item_right;
			assertEquals(right, resourceOf(row.findViewById(R.id.right_img)));
		}
		click(set, R.id.set_back_btn);
		assertTrue(set.isFinishing());
	}

	@Test
	public void passwordIsRefusedWhenEmptyOrNotSixElseSentAndStored() {
		RGSet set = settings();
		AlertDialog pw = tapRow(set, 0);
		// The hint shows the current code, 123456, taken from the first-run user.
		assertEquals("123456", ((EditText) pw.findViewById(R.id.pw_et)).getHint().toString());
		enter(pw, "");
		assertEquals(set.getString(R.string.hint), toast());
		enter(pw, "12345");
		assertEquals(set.getString(R.string.hint_codes6), toast());
		// Neither refused entry sent anything, so the last SMS is still the 123456## from the
		// first-run save.
		assertSent(PHONE, "123456##");
		enter(pw, "654321");
		// An accepted code goes out as 2#<new>#, closes the dialog and replaces codem_U of the
		// stored user.
		assertSent(PHONE, "2#654321#");
		assertFalse(pw.isShowing());
		assertEquals("654321", new DBUtil(set).queryUserList().get(0).get("codem_U"));

		pw = tapRow(set, 0);
		// Cancel only has to close the dialog.
		pw.findViewById(R.id.pwbtn_cancel).performClick();
		assertFalse(pw.isShowing());
	}

	@Test
	public void systemResetSendsItsCommand() {
		RGSet set = settings();
		// Row 1 opens no dialog; the tap itself sends the reset command.
		shadowOf(rows(set)).performItemClick(1);
		assertSent(PHONE, "95175308246##");
	}

	@Test
	public void smsTextAndIdAreSentUnlessTheCountedLengthPasses32() {
		RGSet set = settings();
		enter(tapRow(set, 2), "Door open");
		assertSent(PHONE, "90#Door open#");
		enter(tapRow(set, 3), "Home 1");
		assertSent(PHONE, "40#Home 1#");

		AlertDialog text = tapRow(set, 2);
		// This sits just over the limit: 16 ASCII letters plus one CJK character are refused,
		// while 15 plus one are sent. That pins the counted-length boundary exactly.
		enter(text, "abcdefghijklmnop\u4e2d");
		assertEquals("The input is too long!", toast());
		// A refused text keeps the dialog open and sends nothing, so the last SMS is still the ID
		// command.
		assertTrue(text.isShowing());
		assertSent(PHONE, "40#Home 1#");
		enter(text, "abcdefghijklmno\u4e2d");
		assertSent(PHONE, "90#abcdefghijklmno\u4e2d#");
	}

	@Test
	public void switchesSendFlipAndKeepTheirState() {
		Main main = Phone.main(PHONE);
		click(main, R.id.set_btn);
		RGSet set = follow(main, RGSet.class);
		ListView list = rows(set);
		// The first tap on each switch, which starts off, sends <code>#0#, stores list<row> as
		// true and turns its icon to set_on.
		int[] rows = { 6, 7, 10 };
		String[] codes = { "72", "73", "76" };
		for (int i = 0; i < rows.length; i++) {
			shadowOf(list).performItemClick(rows[i]);
			assertSent(PHONE, codes[i] + "#0#");
			assertTrue(sp.getBoolean("list" + rows[i], false));
			View row = list.getAdapter().getView(rows[i], null, list);
			assertEquals(R.drawable.set_on, resourceOf(row.findViewById(R.id.right_img)));
		}
		// Tapping row 7 again flips it back: it sends 73#1# and stores false.
		shadowOf(list).performItemClick(7);
		assertSent(PHONE, "73#1#");
		assertFalse(sp.getBoolean("list7", true));

		// Reopening settings from the same Main builds a new RGSet. Its icons come only from the
		// stored states: 6 and 10 on, 7 off.
		click(main, R.id.set_btn);
		list = rows(follow(main, RGSet.class));
		int[] images = { R.drawable.set_on, R.drawable.set_off, R.drawable.set_on };
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(rows[i], null, list);
			assertEquals(images[i], resourceOf(row.findViewById(R.id.right_img)));
		}
	}

	@Test
	public void wheelDialogsSendTheChosenTimesAndLanguage() {
		RGSet set = settings();
		AlertDialog time = tapRow(set, 4);
		// Row 4 shows a single wheel; wheel2 is hidden.
		assertEquals(View.GONE, time.findViewById(R.id.wheel2).getVisibility());
		wheel(time, R.id.wheel1, 5);
		time.findViewById(R.id.timebtn_ok).performClick();
		// Item 5 is sent zero-padded as 05.
		assertSent(PHONE, "70#05#");
		assertFalse(time.isShowing());

		time = tapRow(set, 5);
		wheel(time, R.id.wheel1, 25);
		wheel(time, R.id.wheel2, 0);
		WheelView day = wheel(time, R.id.wheel3, 30);
		// The day is set to item 30 while month is item 0. Moving the month to item 1 must then
		// cut the day back to 28.
		wheel(time, R.id.wheel2, 1);
		assertEquals("28", day.getText().toString());
		wheel(time, R.id.wheel4, 13);
		wheel(time, R.id.wheel5, 45);
		wheel(time, R.id.wheel6, 30);
		time.findViewById(R.id.timebtn_ok).performClick();
		// Month item 1 goes out as 02 and the cut-back day as 28. The other fields go out as their
		// item numbers, zero-padded to two digits.
		assertSent(PHONE, "71#25#02#28#13#45#30#");

		// Rows 8 and 9 share a three-wheel dialog and send codes 74 and 75, that is row + 66. The
		// third wheel's item is sent unpadded.
		for (int row = 8; row <= 9; row++) {
			time = tapRow(set, row);
			wheel(time, R.id.wheel1, 7);
			wheel(time, R.id.wheel2, 30);
			wheel(time, R.id.wheel3, 1);
			time.findViewById(R.id.timebtn_ok).performClick();
			assertSent(PHONE, (row + 66) + "#07#30#1#");
		}

		time = tapRow(set, 11);
		wheel(time, R.id.wheel1, 1);
		time.findViewById(R.id.timebtn_ok).performClick();
		// Row 11's wheel item 1 is sent as 2.
		assertSent(PHONE, "8#2#");

		time = tapRow(set, 4);
		time.findViewById(R.id.timebtn_cancel).performClick();
		assertFalse(time.isShowing());
		// Cancel sends nothing, so the last SMS is still the row 11 command.
		assertSent(PHONE, "8#2#");
	}

	@Test
	public void alarmNumbersAreAddedAndDeleted() {
		RGSet set = settings();
		// Row 12 opens the addUser screen by intent rather than a dialog.
		shadowOf(rows(set)).performItemClick(12);
		addUser numbers = follow(set, addUser.class);
		type(numbers, R.id.numberText, "5550123");
		int[] add = { R.id.addnum1, R.id.addnum2, R.id.addnum3, R.id.addnum4, R.id.addnum5 };
		int[] delete = { R.id.delnum1, R.id.delnum2, R.id.delnum3, R.id.delnum4, R.id.delnum5 };
		for (int i = 0; i < 5; i++) {
			click(numbers, add[i]);
			// Slots 1 to 5 use codes 61 to 65. Adding sends <code>#<number>#; deleting sends
			// <code>## with the number left empty.
			assertSent(PHONE, (61 + i) + "#5550123#");
			click(numbers, delete[i]);
			assertSent(PHONE, (61 + i) + "##");
		}
		click(numbers, R.id.querybacbtn);
		assertTrue(numbers.isFinishing());
	}

	@Test
	public void radioBroadcastsCloseTheWaitingDialogWithTheirToast() throws Exception {
		Main main = Phone.main(PHONE);
		// Each entry holds: which recorded PendingIntent to fire (0 sent, 1 delivered), the result
		// code it carries, and the toast string expected.
		int[][] results = { { 0, Activity.RESULT_OK, R.string.SMSSent }, { 0, SmsManager.RESULT_ERROR_GENERIC_FAILURE, R.string.SMSSentF },
				{ 1, Activity.RESULT_OK, R.string.SMSRecv }, { 1, Activity.RESULT_CANCELED, R.string.SMSRecvF } };
		for (int[] result : results) {
			// Arming sends an SMS and shows a ProgressDialog titled Loading.
			click(main, R.id.arm_btn);
			Dialog waiting = ShadowDialog.getLatestDialog();
			assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
			assertEquals(main.getString(R.string.Loading), shadowOf(waiting).getTitle().toString());
			(result[0] == 0 ? lastSms().getSentIntent() : lastSms().getDeliveryIntent()).send(result[1]);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(waiting.isShowing());
			assertEquals(main.getString(result[2]), toast());
		}
	}

	@Test
	public void textOver70CharactersGoesInParts() {
		// The radio's SMS service, which divideMessage asks for the subscription to split for.
		TelephonyManager.disableServiceHandleCaching();
		// A null proxy answers every call with a default value, which is enough for the split to
		// run.
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
		RGSet set = settings();
		shadowOf(rows(set)).performItemClick(12);
		addUser numbers = follow(set, addUser.class);
		// The number has 170 digits, so the command 61#<number># is 174 characters and is sent in
		// parts.
		String number = "0123456789".repeat(17);
		type(numbers, R.id.numberText, number);
		click(numbers, R.id.addnum1);
		String part = lastSms().getText();
		// Only the last part sent is recorded. It must be shorter than the number and a suffix of
		// the full command.
		assertTrue(part.length() < number.length() && ("61#" + number + "#").endsWith(part));
	}
}
