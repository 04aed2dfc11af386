package com.ixbevan.workdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.ixbevan.searchzuowen.R;
import com.umeng.fb.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActTest {
	private SettingAct activity;

	@Before
	public void openFromMainScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setting).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		activity = Robolectric.buildActivity(SettingAct.class, intent).setup().get();
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheVersionName() {
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.setting_version)).getText().toString());
	}

	@Test
	public void aboutOpensTheTitledAboutScreen() {
		activity.findViewById(R.id.about_search).performClick();
		Intent intent = started();
		assertEquals(AboutSearchZuowen.class.getName(), intent.getComponent().getClassName());
		AboutSearchZuowen about = Robolectric.buildActivity(AboutSearchZuowen.class, intent).setup().get();
		assertEquals("关于作文晒", ((TextView) about.findViewById(R.id.top_title)).getText().toString());
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackOpensTheFeedbackScreen() {
		activity.findViewById(R.id.feed_back).performClick();
		assertEquals(ConversationActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void downloadOpensTheLink() {
		activity.findViewById(R.id.download_zuoyegou).performClick();
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://downloads.example/app/app-release.apk"), intent.getData());
	}

	@Test
	public void backCloses() {
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
