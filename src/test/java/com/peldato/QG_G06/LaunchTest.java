package com.peldato.QG_G06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/** Starts Launch, lets its 3 s pass and returns the screen that it asked for. */
	private Intent launch() {
		Launch launch = Robolectric.setupActivity(Launch.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(null, shadowOf(launch).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(launch.isFinishing());
		return shadowOf(launch).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensUserEditThenUser() {
		assertEquals(UserEdit.class.getName(), launch().getComponent().getClassName());
		RuntimeEnvironment.getApplication().getSharedPreferences(Main.SP, 0).edit()
				.putBoolean(Main.isFirst, false).commit();
		assertEquals(User.class.getName(), launch().getComponent().getClassName());
	}
}
