package com.ixbevan.workdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixbevan.searchzuowen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ZuoWenDetailsActivityTest {

	@Before
	public void startServer() throws Exception {
		EssayServerProcess.start();
	}

	private ZuoWenDetailsActivity open(String id) throws Exception {
		Intent intent = new Intent().putExtra("id", id);
		final ZuoWenDetailsActivity activity = Robolectric
				.buildActivity(ZuoWenDetailsActivity.class, intent).setup().get();
		EssayServerProcess.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	private String text(ZuoWenDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheEssay() throws Exception {
		ZuoWenDetailsActivity activity = open("3");
		assertEquals("二年级", text(activity, R.id.zuowen_details_nianji));
		assertEquals("春天的雨", text(activity, R.id.zuowen_details_title));
		assertEquals("写景", text(activity, R.id.zuowen_details_ticai));
		assertEquals("200字", text(activity, R.id.zuowen_details_zishu));
		ShadowWebView.LoadDataWithBaseURL loaded =
				shadowOf((WebView) activity.findViewById(R.id.webview_zuowen)).getLastLoadDataWithBaseURL();
		assertEquals("<p>春天的雨细细的，轻轻地落在屋顶上。</p><p>田野喝饱了水，一下子绿了。</p>", loaded.data);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void unknownIdShowsTheNetworkToast() throws Exception {
		ZuoWenDetailsActivity activity = open("999");
		assertEquals(activity.getString(R.string.network_is_not_work), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.zuowen_details_title));
	}
}
