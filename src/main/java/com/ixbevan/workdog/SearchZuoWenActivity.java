/*
 * Lets the user type an essay topic or pick a suggested one, then opens SearchZuoWenResultAct with
 * that text under the "searchKey" extra. Past searches are kept as one comma-joined string in the
 * private preferences file named by SEARCH_HISTORY. TWSearchAutoAdapter receives that file name,
 * reloads the history through initSearchHistory and filters it through performFiltering. The list
 * view shows the adapter's rows between a header and a footer: the header holds a grid of nine
 * random topics and the footer holds a clear-history button. Clicks from the toolbar, header,
 * footer and auto_content views all arrive at the one onClick, which routes them by view id.
 */
package com.ixbevan.workdog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixbevan.searchzuowen.R;
import com.ixbevan.workdog.adpater.HotSearchTextGridAdapter;
import com.ixbevan.workdog.adpater.TWSearchAutoAdapter;
import com.ixbevan.workdog.bean.SearchAutoData;
import com.ixbevan.workdog.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchZuoWenActivity extends Activity implements View.OnClickListener {
	ArrayList<SearchAutoData> arrayList;
	private View footView;
	private View headView;
	private HotSearchTextGridAdapter gridAdapter;
	public static final String SEARCH_HISTORY = "search_zuowen_history";
	/**
	 * sp and editor are opened on the same file in onCreate; editor is used only by clear-history,
	 * while saveSearchHistory opens its own editors from sp.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ImageView searchButton;
	private EditText searchEdit;
	private ListView autoList;
	private TWSearchAutoAdapter mSearchAutoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_zuowen);
		sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
		editor = sp.edit();
		// The header and footer must exist before initView, because initView attaches both to
		// autoList; initHeadView also wires the back button.
		initHeadView();
		initFootView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the adapter each time the screen returns to the front, for example after a
		// result screen, by which point a new search may have been saved.
		if (mSearchAutoAdapter != null) {
			mSearchAutoAdapter.myNotify();
		}
	}

	private void initFootView() {
		// Inflated with no parent so that it can be handed to ListView.addFooterView in initView.
		footView = LayoutInflater.from(this).inflate(
				R.layout.search_foot_view, null);
		footView.findViewById(R.id.search_foot_clear_history_search)
				.setOnClickListener(this);
	}

	private void initHeadView() {
		findViewById(R.id.back).setOnClickListener(this);
		headView = LayoutInflater.from(this).inflate(R.layout.search_head_view,
				null);
		ImageView changeButton = (ImageView) headView
				.findViewById(R.id.search_hot_change_button);
		changeButton.setOnClickListener(this);
		MyGridView gridView = (MyGridView) headView
				.findViewById(R.id.search_hot_gridview);
		// The grid starts with nine random topics; the change button later swaps in a new nine
		// through the adapter's notifyDataSetChanged(String[]) overload.
		gridAdapter = new HotSearchTextGridAdapter(this, getHotSearchRandom(),
				SEARCH_HISTORY);
		gridView.setAdapter(gridAdapter);
	}

	private void initView() {
		searchButton = (ImageView) findViewById(R.id.search_zuowen_button);
		searchButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_zuowen_edit);
		autoList = (ListView) findViewById(R.id.auto_listview);
		autoList.addHeaderView(headView);
		autoList.addFooterView(footView);
		mSearchAutoAdapter = new TWSearchAutoAdapter(this, this, SEARCH_HISTORY);
		autoList.setAdapter(mSearchAutoAdapter);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each edit calls the same myNotify refresh that onResume uses.
				mSearchAutoAdapter.myNotify();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Pool of 50 topics. getHotSearchRandom reorders it in place, so its order changes from call
	 * to call while its contents stay the same.
	 */
	private String[] hotSearchStrings = { "童年", "春天", "我的家乡", "我的偶像", "校园",
			"日记", "自我介绍", "动物", "我的理想", "感恩", "爸爸", "妈妈", "幸福", "读后感", "中国梦",
			"梦想", "奋斗", "坚持", "快乐", "难忘", "生命", "感动", "分享", "我的同桌", "风景", "青春",
			"成长", "母爱", "运动会", "环保", "秋天", "冬天", "自信", "思考", "微笑", "同学", "哥哥",
			"姐姐", "奶奶", "端午节", "劳动节", "第一次", "朋友", "未来", "礼物", "爱心", "观后感", "科幻",
			"家", "生日" };

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			// Closes the soft keyboard, using searchEdit's window token, before leaving.
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			finish();
			break;
		case R.id.search_hot_change_button:
			gridAdapter.notifyDataSetChanged(getHotSearchRandom());
			break;
		case R.id.search_zuowen_button:
			// Only an empty field is rejected here. Text made only of spaces passes this check and
			// is searched as typed, but it is not saved because saveSearchHistory trims it first.
			if (searchEdit.getText().toString().length() == 0) {
				Toast.makeText(this, R.string.toast_search_content_is_null,
						Toast.LENGTH_SHORT).show();
			} else {
				// History must be saved before the field is cleared at the end of this branch,
				// because saveSearchHistory reads the keyword from searchEdit.
				saveSearchHistory();
				Intent intent = new Intent(this, SearchZuoWenResultAct.class);
				intent.putExtra("searchKey", searchEdit.getText().toString());
				this.startActivity(intent);
				searchEdit.setText("");
			}

			break;
		case R.id.search_foot_clear_history_search:
			// clear() removes every key in the history file; the adapter then reloads the emptied
			// history and re-filters with an empty string so the rows redraw.
			editor.clear();
			this.editor.commit();
			mSearchAutoAdapter.initSearchHistory();
			mSearchAutoAdapter.performFiltering("");
			break;
		case R.id.auto_content:
			// The tapped view's tag is a SearchAutoData whose name becomes the search key; no
			// history is written on this path.
			Intent intentautoData = new Intent(this, SearchZuoWenResultAct.class);
			intentautoData.putExtra("searchKey",
					((SearchAutoData) (view.getTag())).name);
			this.startActivity(intentautoData);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter is consumed here and never reaches the focused view; only its key-up searches.
		// Unlike the search button, this path does not save history.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() != KeyEvent.ACTION_UP) {
				return true;
			}
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(searchEdit
						.getWindowToken(), 0);
			}
			if (searchEdit.getText().toString().length() == 0) {
				Toast.makeText(this, R.string.toast_search_content_is_null,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, SearchZuoWenResultAct.class);
				intent.putExtra("searchKey", searchEdit.getText().toString());
				this.startActivity(intent);
			}
			return true;
		}
		// Every other key takes the normal dispatch path.
		return super.dispatchKeyEvent(event);
	}

	private void saveSearchHistory() {
		String keyword = searchEdit.getText().toString().trim();
		if (keyword.length() >= 1) {
			// Each keyword is stored followed by a comma, and split drops trailing empty pieces,
			// so "cat,dog," gives [cat, dog].
			String[] tmpHistory = sp.getString(SEARCH_HISTORY, "").split(",");
			ArrayList<String> history = new ArrayList<String>(
					Arrays.asList(tmpHistory));
			if (history.size() > 0) {
				// Only the first equal entry is removed, then the keyword goes to the front, so a
				// repeated search moves to the top: keyword dog turns [cat, dog] into [dog, cat].
				for (int i = 0; i < history.size(); i++) {
					if (keyword.equals(history.get(i))) {
						history.remove(i);
						break;
					}
				}
				history.add(0, keyword);
			}

			if (history.size() > 0) {
				// A comma follows every entry, so [dog, cat] is stored as "dog,cat,", the same
				// form that split reads back.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < history.size(); i++) {
					sb.append(history.get(i) + ",");
				}
				sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
			} else {
				sp.edit().putString(SEARCH_HISTORY, keyword + ",").commit();
			}
		}
	}

	/**
	 * Picks 9 different topics. The index range shrinks with each pick and the picked entry is
	 * swapped to just past it: the first comes from all 50 entries, the ninth from the other 42.
	 */
	private String[] getHotSearchRandom() {
		String[] hotSearchRandom = new String[9];
		int count = hotSearchStrings.length;
		for (int i = 0; i < hotSearchRandom.length; i++) {
			// Math.random() is in [0,1), so tag falls in 0..count-1; with count 50, a draw of
			// 0.999 gives 49.
			int tag = (int) (Math.random() * count);
			hotSearchRandom[i] = hotSearchStrings[tag];
			count--;
			hotSearchStrings[tag] = hotSearchStrings[count];
			hotSearchStrings[count] = hotSearchRandom[i];
		}
		return hotSearchRandom;
	}
}
