/*
 * Walks the view tree of whichever screen the launcher opens. It prints each visible TextView
 * depth first in layout order, using the hint in brackets where the text is empty.
 */
package com.peldato.QG_G06;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the launcher activity as the phone does, lets its 3 s pass,
 * opens the screen that it asked for and prints that screen's class and texts. The plain test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity launch = Phone.launch();
		Intent next = shadowOf(launch).getNextStartedActivity();
		// The class comes from the intent, so the same code prints UserEdit on a first run and
		// User once the first run is done.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden group skips its whole subtree, even children that are themselves visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint; a null hint prints as [null].
			System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
