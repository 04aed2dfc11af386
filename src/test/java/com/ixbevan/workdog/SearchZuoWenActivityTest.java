/*
 * Tests the search screen as reached from the main screen's search button, so it receives the
 * intent the app sends. Every search path (button, Enter key, hot word or history row) must start
 * SearchZuoWenResultAct with the key in the searchKey extra. Searches are saved under
 * SEARCH_HISTORY and listed below the box, newest first, filtered by the typed text.
 */
package com.ixbevan.workdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixbevan.searchzuowen.R;
import com.ixbevan.workdog.bean.SearchAutoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchZuoWenActivityTest {
	private SearchZuoWenActivity activity;
	private EditText edit;

	@Before
	public void openFromMainScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.search_button).performClick();
		// The intent that main recorded is the one passed in, so the screen gets whatever extras
		// main adds.
		Intent intent = shadowOf(main).getNextStartedActivity();
		activity = Robolectric.buildActivity(SearchZuoWenActivity.class, intent).setup().get();
		edit = (EditText) activity.findViewById(R.id.search_zuowen_edit);
	}

	/**
	 * Removes the next started intent, so each search must be read once and in order.
	 */
	private String searched() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchZuoWenResultAct.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("searchKey");
	}

	private void search(String key) {
		edit.setText(key);
		activity.findViewById(R.id.search_zuowen_button).performClick();
	}

	private ListAdapter suggestions() {
		ListView list = (ListView) activity.findViewById(R.id.auto_listview);
		// The list carries header or footer views, so its adapter wraps the suggestion adapter,
		// which is unwrapped here.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < suggestions().getCount(); i++) {
			names.add(((SearchAutoData) suggestions().getItem(i)).name);
		}
		return names;
	}

	@Test
	public void hotWordsChangeAndOpenResults() {
		GridView grid = (GridView) activity.findViewById(R.id.search_hot_gridview);
		// Nine hot words show before and after the change button is pressed.
		assertEquals(9, grid.getAdapter().getCount());
		activity.findViewById(R.id.search_hot_change_button).performClick();
		assertEquals(9, grid.getAdapter().getCount());
		String word = (String) grid.getAdapter().getItem(0);
		// A fresh row view is inflated and its button clicked, as a tap on the grid would do.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.tw_attribute_grid_radiobutton)
				.performClick();
		assertEquals(word, searched());
		// The tapped word is stored at the front of the history string, followed by a comma.
		assertTrue(activity.getSharedPreferences(SearchZuoWenActivity.SEARCH_HISTORY, 0)
				.getString(SearchZuoWenActivity.SEARCH_HISTORY, "").startsWith(word + ","));
	}

	@Test
	public void searchButtonSavesHistoryAndOpensResults() {
		// An empty key shows the toast and starts nothing.
		search("");
		assertEquals(activity.getString(R.string.toast_search_content_is_null),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		search("春天");
		assertEquals("春天", searched());
		search("妈妈");
		assertEquals("妈妈", searched());
		// Searching a saved word again adds no duplicate, so the list shows each word once, with
		// the latest first.
		search("春天");
		assertEquals("春天", searched());
		assertEquals(Arrays.asList("春天", "妈妈"), shown());
	}

	@Test
	public void enterOpensResults() {
		edit.setText("童年");
		// Enter is sent as a down and an up; the null check below shows the pair starts the
		// results screen only once.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("童年", searched());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void historyListFiltersOpensAndClears() {
		search("春天");
		search("妈妈");
		// Removes the two searches' intents, so the later searched() reads the one from the
		// history tap.
		shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).getNextStartedActivity();
		assertEquals(Arrays.asList("妈妈", "春天"), shown());
		// setText alone must narrow the list, with no further call from the test.
		edit.setText("春");
		assertEquals(Arrays.asList("春天"), shown());
		ListView list = (ListView) activity.findViewById(R.id.auto_listview);
		suggestions().getView(0, null, list).findViewById(R.id.auto_content).performClick();
		assertEquals("春天", searched());
		// The box is emptied first, so after clearing, a zero count means the history is gone
		// rather than filtered out.
		edit.setText("");
		activity.findViewById(R.id.search_foot_clear_history_search).performClick();
		assertEquals(0, suggestions().getCount());
	}

	@Test
	public void backCloses() {
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
