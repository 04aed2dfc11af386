/*
 * Drives MainActivity under Robolectric: each of its two buttons must start the expected screen,
 * and the back key must close the screen only when pressed twice.
 */
package com.ixbevan.workdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.ixbevan.searchzuowen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void buttonsOpenSettingsAndSearch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.setting).performClick();
		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// search button's start.
		assertEquals(SettingAct.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.search_button).performClick();
		assertEquals(SearchZuoWenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceExits() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first press only shows the confirm_exit_app toast and keeps the activity alive.
		assertEquals(activity.getString(R.string.confirm_exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The second press finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
