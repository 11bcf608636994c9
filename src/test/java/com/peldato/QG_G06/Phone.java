/*
 * Drives the app's screens as a person would under Robolectric and reads back what the shadowed
 * SmsManager recorded. launch() resets the recorded SMS and waits out the launcher's delay.
 * follow() turns the last intent an activity started into the next running activity. main() chains
 * these through the first-run UserEdit screen into Main. Only the last SMS is kept, so each
 * assertSent checks just the latest send.
 */
package com.peldato.QG_G06;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.peldato.DataUtil.DBUtil;
import com.peldato.DataUtil.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import java.time.Duration;

/** Test helpers: what a person does on the phone, and what its radio recorded. */
final class Phone {
	/** Starts the launcher activity on a radio that has sent nothing yet and lets its 3 s pass. */
	static Launch launch() {
		// Cleared first so that lastSms() stays null until the app sends something in this launch.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		Launch launch = Robolectric.setupActivity(Launch.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return launch;
	}

	/** Opens the screen that from asked for last, with its intent, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A wrong screen fails with both class names. If nothing was started, the null intent
		// throws a NullPointerException here instead.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	static void click(Activity screen, int button) {
		screen.findViewById(button).performClick();
	}

	static TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	static void assertSent(String phone, String text) {
		assertEquals(phone, lastSms().getDestinationAddress());
		assertEquals(text, lastSms().getText());
	}

	/** Adds the first user as a person does on the first run, which opens Main. */
	static Main main(String phone) {
		UserEdit edit = follow(launch(), UserEdit.class);
		type(edit, R.id.phone_et, phone);
		click(edit, R.id.save_btn);
		return follow(edit, Main.class);
	}

	/** Stores users as the first run and later runs do, and marks the first run done. */
	static void users(String... phones) {
		for (String phone : phones) {
			// Each phone gets the codes 123456 and 888888, the same values a first-run save stores
			// (see UsersTest).
			new DBUtil(RuntimeEnvironment.getApplication()).insertUser(new UserInfo(phone, "123456", "888888"));
		}
		// Clearing isFirst is what makes later launches open User instead of UserEdit. With no
		// phones, this is all the method does.
		RuntimeEnvironment.getApplication().getSharedPreferences(Main.SP, 0).edit()
				.putBoolean(Main.isFirst, false).commit();
	}
}
