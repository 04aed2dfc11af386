/*
 * Shows a paged, filterable list of essay search results for the key passed in the launching
 * intent, and opens a detail screen when a row is tapped. refreshDatas asks QAAsyncHttp for page 0
 * and getMoreDatas asks for page mCurPage, each sending the current genre, word-count and grade
 * filters with the key. Both callbacks clear the onLoading and onFreshing flags and pass the batch
 * to parseQuestionsData, which appends it, advances mCurPage and sets hasNext for the list's
 * load-more callback. Filter tabs open a grid panel whose picks come back through onclick, are
 * stored, and rerun the search from page 0. Both the search button and the Enter key also restart
 * from page 0.
 */
package com.ixbevan.workdog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.QAAsyncHttp;
import com.ixbevan.searchzuowen.R;
import com.ixbevan.workdog.adpater.FilterGridAdapter;
import com.ixbevan.workdog.adpater.SearchZuoWenResultAdapter;
import com.ixbevan.workdog.bean.ZuoWenFilterBean;
import com.ixbevan.workdog.bean.ZuoWenListBean;
import com.ixbevan.workdog.view.AutoListView;

import java.util.ArrayList;

public class SearchZuoWenResultAct extends Activity implements FilterGridAdapter.FilterOnclickCallBack, View.OnTouchListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener, View.OnClickListener{
	/**
	 * Number of rows asked for in every request, first page and later pages alike.
	 */
	private static final int PAGE_COUNT = 10;
	private SearchZuoWenResultAdapter mAdapter;
	boolean isTabShow = true;
	/**
	 * Y of the last touch-down on the list, recorded by onTouch.
	 */
	float downY = 0;
	boolean isActionDown = false;
	private AutoListView mListView;
	private ArrayList<ZuoWenListBean> mArrayList = new ArrayList<ZuoWenListBean>();
	/**
	 * Set just before a pull-to-refresh request and cleared in its callback once the list's
	 * refresh spinner is told to stop.
	 */
	private boolean onFreshing;
	/**
	 * Set by onLoad before a load-more request and cleared in either callback of the request after
	 * the list's load spinner is stopped.
	 */
	private boolean onLoading;
	/**
	 * False after an empty batch, which makes onLoad stop requesting further pages.
	 */
	private boolean hasNext;
	/**
	 * Page index of the next load-more request: a refresh resets it to 0, and each non-null batch
	 * adds one, so after a refresh the next load asks for page 1.
	 */
	private int mCurPage;
	private TextView none;
	
	private EditText searchEdit;
	private String searchKey;
	
	private FilterGridAdapter filterAdapter;
	private String[] gradeStrings;	//年级
	private String[] ticaiStrings;	//体裁
	private String[] zishuStrings;	//字数
	private ArrayList<ZuoWenFilterBean> gradeArray;
	private ArrayList<ZuoWenFilterBean> tiCaiArray;
	private ArrayList<ZuoWenFilterBean> ziShuArray;
	/**
	 * Which list the filter grid shows: 0 genre, 1 grade, 2 word count; a tap on the tab already
	 * current toggles the panel.
	 */
	private int curFilterIndex;
	
	private Animation bottomIn;
	private Animation bottomOut;
	private LinearLayout filterLinear;
	private LinearLayout helpLinear;
	private TextView tiCaiText;
	private TextView ziShuText;
	private TextView gradeText;

	/**
	 * These three filter values are sent with every request; they stay null until a grid pick sets
	 * them in onclick.
	 */
	private String curNianJi;
	private String curTiCai;
	private String curZiShu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_zuowen_result);
		
		// Null when the extra is absent; the edit box then stays empty and the first request goes
		// out with a null key.
		searchKey = getIntent().getStringExtra("searchKey");
		gradeStrings = getResources().getStringArray(R.array.zuowen_grade_name);
		ticaiStrings = getResources().getStringArray(R.array.zuowen_ticai);
		zishuStrings = getResources().getStringArray(R.array.zuowen_zishu);
		
		// Must run before initView, which builds the FilterGridAdapter from gradeArray.
		initFilterData();
		initView();
		refreshDatas(true);
	}

	private void initView() {
		bottomIn = AnimationUtils.loadAnimation(this, R.anim.bottom_in_translate);
		bottomOut = AnimationUtils.loadAnimation(this, R.anim.bottom_out_translate);
		
		none = (TextView)findViewById(R.id.search_result_none);
		
		searchEdit = (EditText)findViewById(R.id.search_zuowen_edit);
		if(searchKey != null){
			searchEdit.setText(searchKey);
		}
		findViewById(R.id.search_zuowen_button).setOnClickListener(this);
		
		mListView = (AutoListView)findViewById(R.id.search_zuowen_result_list);
		mAdapter = new SearchZuoWenResultAdapter(this, mArrayList);
		mListView.setAdapter(mAdapter);
		// The footer stays hidden until parseQuestionsData receives a non-empty batch.
		mListView.setFootVisiabe(View.GONE);
		mListView.setOnLoadListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnTouchListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) { // 作文详情界面
				// The adapter index is the clicked position minus one, so position 1 opens the
				// first bean.
				ZuoWenListBean bean = ((ZuoWenListBean) mAdapter.getItem(position - 1));
				Intent intent = new Intent(SearchZuoWenResultAct.this, ZuoWenDetailsActivity.class);
				intent.putExtra("id", bean.zuowen_id);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.back).setOnClickListener(this);
		GridView filterGrid = (GridView)findViewById(R.id.filter_grid);
		// The grid starts on the grade list; each filter tab swaps in its own list through
		// notifyDataSetChanged.
		filterAdapter = new FilterGridAdapter(this, gradeArray, this);
		filterGrid.setAdapter(filterAdapter);
		
		filterLinear = (LinearLayout)findViewById(R.id.filter_grid_linear);
		filterLinear.setOnClickListener(this);
		
		findViewById(R.id.filter_ticai).setOnClickListener(this);
		findViewById(R.id.filter_grade).setOnClickListener(this);
		findViewById(R.id.filter_zishu).setOnClickListener(this);
		
		tiCaiText = (TextView)findViewById(R.id.filter_ticai_text);
		ziShuText = (TextView)findViewById(R.id.filter_zishu_text);
		gradeText = (TextView)findViewById(R.id.filter_grade_text);
	}
	
	/**
	 * Reloads from page 0 with the current key and filters; the result replaces every row. While
	 * the request is pending the list is unfocusable, and the method always returns false.
	 */
	public boolean refreshDatas(boolean isShowDialog) {
		this.mListView.setFocusable(false);
		// Pull-to-refresh passes false here and the initial load passes true; the flag is set
		// statically on QAAsyncHttp before each call.
		QAAsyncHttp.setDispDialogAble(isShowDialog);
		QAAsyncHttp.getSearchZuoWenResult(this, curTiCai, curZiShu, curNianJi,
				searchKey, PAGE_COUNT, 0, new QAAsyncHttp.OnAsyncHttpResult() {

					@Override
					public void onSuccess(int code, Object object) {
						// Resetting to 0 first makes parseQuestionsData clear the rows and treat
						// this batch as page 0, leaving mCurPage at 1.
						mCurPage = 0;
						mArrayList.clear();
						if (onLoading) {
							mListView.onLoadComplete();
							onLoading = false;
						}

						if (onFreshing) {
							mListView.onRefreshComplete();
							onFreshing = false;
						}

						parseQuestionsData((ArrayList<ZuoWenListBean>) object);
						SearchZuoWenResultAct.this.mListView.setFocusable(true);
						// Scrolls back to the top because the rows are a new result set.
						SearchZuoWenResultAct.this.mListView.setSelection(0);
					}

					@Override
					public void onFailure(int code, Object object) {
						if (onLoading) {
							mListView.onLoadComplete();
							onLoading = false;
						}

						if (onFreshing) {
							mListView.onRefreshComplete();
							onFreshing = false;
						}

						// A failure leaves the rows and mCurPage as they were, so the next
						// load-more asks for the same page again.
						mListView.setFootVisiabe(View.GONE);
						Toast.makeText(SearchZuoWenResultAct.this, R.string.network_is_not_work,
								Toast.LENGTH_SHORT).show();
						SearchZuoWenResultAct.this.mListView.setFocusable(true);
					}
				});
		return false;
	}
	
	/**
	 * Fetches page mCurPage without a dialog; because mCurPage is above 0 here, parseQuestionsData
	 * appends instead of clearing.
	 */
	public boolean getMoreDatas() {
		this.mListView.setFocusable(false);
		QAAsyncHttp.setDispDialogAble(false);
		QAAsyncHttp.getSearchZuoWenResult(this, curTiCai, curZiShu, curNianJi,
				searchKey, PAGE_COUNT, mCurPage, new QAAsyncHttp.OnAsyncHttpResult() {

					@Override
					public void onSuccess(int code, Object object) {
						if (onLoading) {
							mListView.onLoadComplete();
							onLoading = false;
						}

						if (onFreshing) {
							mListView.onRefreshComplete();
							onFreshing = false;
						}

						parseQuestionsData((ArrayList<ZuoWenListBean>) object);
						SearchZuoWenResultAct.this.mListView.setFocusable(true);
					}

					@Override
					public void onFailure(int code, Object object) {
						if (onLoading) {
							mListView.onLoadComplete();
							onLoading = false;
						}

						if (onFreshing) {
							mListView.onRefreshComplete();
							onFreshing = false;
						}

						mListView.setFootVisiabe(View.GONE);
						Toast.makeText(SearchZuoWenResultAct.this, R.string.network_is_not_work,
								Toast.LENGTH_SHORT).show();
						SearchZuoWenResultAct.this.mListView.setFocusable(true);
					}
				});
		return false;
	}

	/**
	 * A null batch changes nothing. An empty batch ends paging and, with no rows listed, shows
	 * the "none" hint.
	 * Otherwise the batch is appended, after clearing if this is page 0.
	 */
	private void parseQuestionsData(ArrayList<ZuoWenListBean> info) {
		if (info != null) {
			if (info.size() == 0) {
				// Any empty batch, even on page 0, ends paging until a refresh brings a non-empty
				// one.
				hasNext = false;
			} else {
				hasNext = true;
			}
			if (info != null && info.size() >= 0) {
				if (mArrayList == null) {
					mArrayList = new ArrayList<ZuoWenListBean>();
				} else {
					if (mCurPage == 0) {
						mArrayList.clear();
					}
				}
				mArrayList.addAll(info);
				mAdapter.noti(mArrayList);

				// The counter also advances on an empty batch, but hasNext is then false, so
				// onLoad does not use the new value.
				mCurPage++;
				Log.i("wj", "size" + mArrayList.size());
				mListView.setFootVisiabe(View.VISIBLE);
				none.setVisibility(View.GONE);
				if (info.size() == 0) { // 没有结果时显示空提示
					// After an empty batch the hint appears only if nothing is listed at all, for
					// example a first page with no matches.
					none.setVisibility(mArrayList.size() == 0 ? View.VISIBLE : View.GONE);
					mListView.setFootVisiabe(View.GONE);
				}
			} else {
				mListView.setFootVisiabe(View.GONE);
			}
		}

	}
	
	@Override
	public void onLoad() {
		// With no further pages, both spinners are stopped and the list is marked fully loaded
		// instead of sending a request.
		if (hasNext) {
			onLoading = true;
			getMoreDatas();
		} else {
			mListView.onRefreshComplete();
			mListView.onLoadComplete();
			mListView.setIsLoadComplete(true);
			mListView.setLoadFull(View.GONE);
		}
	}	
	
	@Override
	public void onRefresh() {
		// Ignores a second pull while a refresh is still pending.
		if (!onFreshing) {
			onFreshing = true;
			refreshDatas(false);
		}
	}	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isActionDown = true;
			downY = event.getY();
			Log.i("onTouchListener", "downY:" + downY);
			break;
		default:
			break;
		}
		// Returning false leaves scrolling and item clicks to the list.
		return false;
	}
	
	/**
	 * Builds one unselected bean per resource string, keeping the resource order that the grid
	 * shows.
	 */
	private void initFilterData(){
		gradeArray = new ArrayList<ZuoWenFilterBean>();
		tiCaiArray = new ArrayList<ZuoWenFilterBean>();
		ziShuArray = new ArrayList<ZuoWenFilterBean>();
		for(int i = 0; i < gradeStrings.length; i++){
			ZuoWenFilterBean bean = new ZuoWenFilterBean();
			bean.name = gradeStrings[i];
			bean.isSelect = false;
			gradeArray.add(bean);
		}
		for(int i = 0; i < ticaiStrings.length; i++){
			ZuoWenFilterBean bean = new ZuoWenFilterBean();
			bean.name = ticaiStrings[i];
			bean.isSelect = false;
			tiCaiArray.add(bean);
		}
		for(int i = 0; i < zishuStrings.length; i++){
			ZuoWenFilterBean bean = new ZuoWenFilterBean();
			bean.name = zishuStrings[i];
			bean.isSelect = false;
			ziShuArray.add(bean);
		}
	}
	
	/**
	 * Flag 0 highlights genre, 1 grade and 2 word count in green with the rest black; 3 turns all
	 * three black, and any other value changes nothing.
	 */
	private void clickFilterText(int flag){
		switch(flag){
		case 0:
			tiCaiText.setTextColor(getResources().getColor(R.color.green));
			ziShuText.setTextColor(getResources().getColor(R.color.black));
			gradeText.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			tiCaiText.setTextColor(getResources().getColor(R.color.black));
			ziShuText.setTextColor(getResources().getColor(R.color.black));
			gradeText.setTextColor(getResources().getColor(R.color.green));
			break;
		case 2:
			tiCaiText.setTextColor(getResources().getColor(R.color.black));
			ziShuText.setTextColor(getResources().getColor(R.color.green));
			gradeText.setTextColor(getResources().getColor(R.color.black));
			break;
		case 3:
			tiCaiText.setTextColor(getResources().getColor(R.color.black));
			ziShuText.setTextColor(getResources().getColor(R.color.black));
			gradeText.setTextColor(getResources().getColor(R.color.black));
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			//关闭软键盘
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before finishing so it does not stay open over the previous
			// screen.
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		      
			this.finish();
			break;
		case R.id.search_zuowen_button:
			// An empty box only shows a toast; the current key and filters stay as they were.
			if(searchEdit.getText().length() == 0){
				Toast.makeText(this, R.string.toast_search_content_is_null, Toast.LENGTH_SHORT).show();
				return;
			}
			searchKey = searchEdit.getText().toString();
			refreshDatas(true);
			filterLinear.setVisibility(View.GONE);
			break;	
		case R.id.filter_ticai:
			// The tab already current toggles the panel; a different tab always opens it. Either
			// way the grid gets this tab's list.
			if(curFilterIndex == 0){
				if(filterLinear.getVisibility() == View.VISIBLE){
					filterLinear.setVisibility(View.GONE);
				}else{
					filterLinear.setVisibility(View.VISIBLE);
				}
			}else{
				filterLinear.setVisibility(View.VISIBLE);
			}
			clickFilterText(0);
			// The second argument is the flag that FilterGridAdapter passes back through onclick
			// when an item is picked.
			filterAdapter.notifyDataSetChanged(tiCaiArray, 0);
			curFilterIndex = 0;
			break;
		case R.id.filter_grade:
			if(curFilterIndex == 1){
				if(filterLinear.getVisibility() == View.VISIBLE){
					filterLinear.setVisibility(View.GONE);
				}else{
					filterLinear.setVisibility(View.VISIBLE);
				}
			}else{
				filterLinear.setVisibility(View.VISIBLE);
			}
			clickFilterText(1);
			filterAdapter.notifyDataSetChanged(gradeArray, 1);
			curFilterIndex = 1;
			break;
		case R.id.filter_zishu:
			if(curFilterIndex == 2){
				if(filterLinear.getVisibility() == View.VISIBLE){
					filterLinear.setVisibility(View.GONE);
				}else{
					filterLinear.setVisibility(View.VISIBLE);
				}
			}else{
				filterLinear.setVisibility(View.VISIBLE);
			}
			clickFilterText(2);
			filterAdapter.notifyDataSetChanged(ziShuArray, 2);
			curFilterIndex = 2;
			break;
		case R.id.filter_grid_linear:
			// A tap on the panel outside the grid closes it without changing any filter.
			filterLinear.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onclick(int flag, String name) {
		filterLinear.setVisibility(View.GONE);
		clickFilterText(3);
		switch(flag){
		case 0:
			curTiCai = name;
			tiCaiText.setText(name);
			break;
		case 1:
			curNianJi = name;
			gradeText.setText(name);
			break;
		case 2:
			curZiShu = name;
			ziShuText.setText(name);
			break;
		}
		refreshDatas(true);
	}	
	
	 /**
	  * True only when v is an EditText and the touch falls outside its window bounds. The edges
	  * count as outside: with left 0 and width 100, x 50 gives false and x 100 gives true.
	  */
	 public boolean isShouldHideInput(View v, MotionEvent event) {
	        if (v != null && (v instanceof EditText)) {
	            int[] leftTop = { 0, 0 };
	            //获取输入框当前的location位置
	            v.getLocationInWindow(leftTop);
	            int left = leftTop[0];
	            int top = leftTop[1];
	            int bottom = top + v.getHeight();
	            int right = left + v.getWidth();
	            if (event.getX() > left && event.getX() < right
	                    && event.getY() > top && event.getY() < bottom) {
	                // 点击的是输入框区域，保留点击EditText的事件
	                return false;
	            } else {
	                return true;
	            }
	        }
	        return false;
	    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter's key-up starts the search; both its events are consumed here, so they never
		// reach the focused view.
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
			if(event.getAction() != KeyEvent.ACTION_UP){
				return true;
			}
			//隐藏键盘
			InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			// The keyboard is hidden only when the input method is active.
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);//隐藏键盘
			}
			
			// Same empty-box rule as the search button, but the key event is still consumed.
			if(searchEdit.getText().length() == 0){
				Toast.makeText(this, R.string.toast_search_content_is_null, Toast.LENGTH_SHORT).show();
				return true;
			}
			searchKey = searchEdit.getText().toString();
			refreshDatas(true);
			filterLinear.setVisibility(View.GONE);
			
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
}
