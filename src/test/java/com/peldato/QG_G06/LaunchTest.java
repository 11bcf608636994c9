/*
 * Checks the launcher's timing and routing. After 2 s it has started nothing, and by 3 s it is
 * finishing and has asked for UserEdit. Once the first run is marked done, a new launch opens
 * User.
 */
package com.peldato.QG_G06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void firstRunOpensUserEditLaterRunsUser() {
		Launch launch = Robolectric.setupActivity(Launch.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(null, shadowOf(launch).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(launch.isFinishing());
		Phone.follow(launch, UserEdit.class);

		// With no phones, users() stores nothing and only clears the first-run flag, yet the next
		// launch opens User.
		Phone.users();
		Phone.follow(Phone.launch(), User.class);
	}
}
