/*
 * Runs the result screen against the essay server that EssayServerProcess starts, so the expected
 * counts and texts come from that server's data. open builds the screen with a searchKey extra
 * and, like answered, waits until the latest dialog stops showing, which relies on each request
 * showing the wait dialog. The tests cover the first page, no matches, a stopped server, the genre
 * filter, new searches from the screen's own box, pull to refresh, the next page and opening an
 * essay.
 */
package com.ixbevan.workdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixbevan.searchzuowen.R;
import com.ixbevan.workdog.bean.ZuoWenListBean;
import com.ixbevan.workdog.view.AutoListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchZuoWenResultActTest {
	private SearchZuoWenResultAct activity;
	private AutoListView list;

	@Before
	public void startServer() throws Exception {
		// Runs before each test because serverDownShowsTheNetworkToast stops the server; start
		// returns at once when the port already answers.
		EssayServerProcess.start();
	}

	private void open(String key) throws Exception {
		activity = Robolectric.buildActivity(SearchZuoWenResultAct.class,
				new Intent().putExtra("searchKey", key)).setup().get();
		list = (AutoListView) activity.findViewById(R.id.search_zuowen_result_list);
		answered();
	}

	private void answered() throws Exception {
		// A request counts as answered once the wait dialog it showed is hidden again.
		EssayServerProcess.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private ListAdapter results() {
		// Unwraps AutoListView's header and footer, so indexes here are adapter rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private ZuoWenListBean result(int i) {
		return (ZuoWenListBean) results().getItem(i);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsMatchingEssays() throws Exception {
		open("春天");
		// The first page for this key holds 10 essays.
		assertEquals(10, results().getCount());
		View row = results().getView(0, null, list);
		assertEquals("美丽的春天", text(row, R.id.search_zuowen_title));
		assertEquals("写景", text(row, R.id.search_zuowen_ticai));
		assertEquals("300字", text(row, R.id.search_zuowen_zishu));
		assertEquals("三年级", text(row, R.id.search_zuowen_nianji));
		assertEquals("春天来了，小草从地里钻出来，柳树抽出了新芽。我爱美丽的春天。",
				text(row, R.id.search_zuowen_content));
		assertEquals(View.GONE, activity.findViewById(R.id.search_result_none).getVisibility());
	}

	@Test
	public void noMatchShowsTheHint() throws Exception {
		open("火星");
		assertEquals(0, results().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_result_none).getVisibility());
	}

	@Test
	public void serverDownShowsTheNetworkToast() throws Exception {
		// With the server stopped the request fails, and the screen must show the
		// network_is_not_work toast.
		EssayServerProcess.stop();
		open("春天");
		assertEquals(activity.getString(R.string.network_is_not_work), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void genreFilterListsOnlyThatGenre() throws Exception {
		open("春天");
		activity.findViewById(R.id.filter_ticai).performClick();
		View panel = activity.findViewById(R.id.filter_grid_linear);
		assertEquals(View.VISIBLE, panel.getVisibility());
		GridView grid = (GridView) activity.findViewById(R.id.filter_grid);
		assertEquals(activity.getResources().getStringArray(R.array.zuowen_ticai).length,
				grid.getAdapter().getCount());
		// The second choice of zuowen_ticai must read 写景.
		View choice = grid.getAdapter().getView(1, null, grid);
		assertEquals("写景", text(choice, R.id.hot_search_filter_radio));
		choice.findViewById(R.id.hot_search_filter_radio).performClick();
		// Choosing closes the panel, shows the choice on the filter button and starts a new
		// search.
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("写景", text(activity.findViewById(R.id.filter_ticai), R.id.filter_ticai_text));
		answered();
		// The filtered search returns 6 essays, all of the chosen genre.
		assertEquals(6, results().getCount());
		for (int i = 0; i < results().getCount(); i++) {
			assertEquals("写景", result(i).ticai);
		}
	}

	private void pressEnter() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void searchesAgainFromItsBox() throws Exception {
		open("春天");
		EditText edit = (EditText) activity.findViewById(R.id.search_zuowen_edit);
		edit.setText("");
		activity.findViewById(R.id.search_zuowen_button).performClick();
		assertEquals(activity.getString(R.string.toast_search_content_is_null),
				ShadowToast.getTextOfLatestToast());
		edit.setText("妈妈");
		activity.findViewById(R.id.search_zuowen_button).performClick();
		answered();
		assertEquals(3, results().getCount());
		assertEquals("我和妈妈去春游", result(0).name);
		edit.setText("");
		// Counting toasts tells a new empty-key toast apart from the earlier one, whose text is
		// the same.
		int toasts = ShadowToast.shownToastCount();
		pressEnter();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		edit.setText("童年");
		pressEnter();
		answered();
		assertEquals("读《童年》有感", result(0).name);
	}

	@Test
	public void pullDownRefreshes() throws Exception {
		open("春天");
		TextView tip = (TextView) activity.findViewById(R.id.refresh_tip);
		long now = SystemClock.uptimeMillis();
		// The touch starts at y 10 with the list at the top and drags to 300, a 290-pixel pull
		// that must exceed pullDistance at the test screen's density, so release refreshes.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals("正在刷新…", tip.getText().toString());
		assertEquals(View.VISIBLE, tip.getVisibility());
		// Waits for the refreshed answer, after which the tip must be hidden and the first page
		// shown again.
		EssayServerProcess.idleUntil(() -> tip.getVisibility() == View.GONE);
		assertEquals(View.GONE, tip.getVisibility());
		assertEquals(10, results().getCount());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		open("春天");
		// Position 10 is the last essay because the header takes 0; the loop waits until layout
		// brings the footer into view, which the load condition needs.
		list.setSelection(results().getCount());
		EssayServerProcess.idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// Calls the scroll callback directly, as the end of a fling would.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		EssayServerProcess.idleUntil(() -> results().getCount() > 10);
		// The second page adds 3 essays, ids 11 to 13, after the first 10.
		assertEquals(13, results().getCount());
		assertEquals("11", result(10).zuowen_id);
		assertEquals("13", result(12).zuowen_id);
	}

	@Test
	public void tappingAnEssayOpensItsDetails() throws Exception {
		open("春天");
		// List position 2 is adapter row 1 because the header takes position 0, so the intent must
		// carry result(1)'s id.
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZuoWenDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(result(1).zuowen_id, intent.getStringExtra("id"));
	}
}
