/*
 * Adds two gestures to a list. A touch that starts at the top and is released more than
 * pullDistance lower calls OnRefreshListener, and the header tip stays shown until
 * onRefreshComplete. Coming to rest with the footer in view calls OnLoadListener, and no further
 * load starts until onLoadComplete is called. setIsLoadComplete blocks loads while it is true.
 */
package com.ixbevan.workdog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevan.searchzuowen.R;

/**
 * A list with a pull-to-refresh header and a load-more footer. The header is added before any
 * adapter, so list position p shows adapter row p-1.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	private TextView refreshTip;
	private View loadMore;
	private View loading;
	private TextView more;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	/**
	 * Set when a load starts and cleared only by onLoadComplete, so a second stop at the bottom
	 * does not request the same page twice.
	 */
	private boolean isLoading;
	private boolean isLoadComplete;
	/** Where a pull from the top began, or -1 when none is under way. */
	private float startY = -1;
	/**
	 * 60 dp in pixels; for example 120 px at density 2.
	 */
	private float pullDistance;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View headView = inflater.inflate(R.layout.auto_list_header, this, false);
		refreshTip = (TextView) headView.findViewById(R.id.refresh_tip);
		View footView = inflater.inflate(R.layout.auto_list_footer, this, false);
		loadMore = footView.findViewById(R.id.load_more);
		loading = footView.findViewById(R.id.loading);
		more = (TextView) footView.findViewById(R.id.more);
		// Passing false makes header and footer unselectable, so item clicks never report them.
		addHeaderView(headView, null, false);
		addFooterView(footView, null, false);
		pullDistance = 60 * getResources().getDisplayMetrics().density;
		setOnScrollListener(this);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadListener {
		public void onLoad();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull counts only if it begins at the top; otherwise startY stays -1 and the MOVE
			// and UP branches do nothing.
			startY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0) {
				refreshTip.setVisibility(ev.getY() > startY ? View.VISIBLE : View.GONE);
				// Uses the same threshold as ACTION_UP, so the text shown predicts what release
				// will do.
				refreshTip.setText(ev.getY() - startY > pullDistance ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// With pullDistance 120 px, a drag from y 10 to 300 (290 px) refreshes, while one to y
			// 100 (90 px) only hides the tip.
			if (startY >= 0 && ev.getY() - startY > pullDistance) {
				refreshTip.setVisibility(View.VISIBLE);
				refreshTip.setText("正在刷新…");
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (startY >= 0) {
				refreshTip.setVisibility(View.GONE);
			}
			// Reset so the next gesture must again begin at the top.
			startY = -1;
			break;
		}
		// The event is passed on in every case, so normal scrolling still works during a pull.
		return super.onTouchEvent(ev);
	}

	/** Nothing above the first row: the header, or a first row at the top with an empty header. */
	private boolean isAtTop() {
		// Position 0 is the header, so seeing it means the list is at the top; an empty list
		// counts as at the top too.
		return getChildCount() == 0 || getFirstVisiblePosition() == 0
				|| (getFirstVisiblePosition() == getHeaderViewsCount() && getChildAt(0).getTop() >= 0);
	}

	public void onRefreshComplete() {
		refreshTip.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes header and footer, so the last position is the footer, and a load
		// starts only when scrolling stops with it in view.
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isLoadComplete
				&& getLastVisiblePosition() == getCount() - 1 && onLoadListener != null) {
			isLoading = true;
			loading.setVisibility(View.VISIBLE);
			more.setText("正在加载…");
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/**
	 * Leaves isLoadComplete alone; call setIsLoadComplete afterwards if that page was the last.
	 */
	public void onLoadComplete() {
		isLoading = false;
		loading.setVisibility(View.GONE);
		more.setText("上拉加载更多");
	}

	public void setIsLoadComplete(boolean isLoadComplete) {
		this.isLoadComplete = isLoadComplete;
		more.setText(isLoadComplete ? "已全部加载" : "上拉加载更多");
	}

	/** Shows or hides the footer's content. */
	public void setFootVisiabe(int visibility) {
		loadMore.setVisibility(visibility);
	}

	/** Shows or hides the footer's loading indicator. */
	public void setLoadFull(int visibility) {
		loading.setVisibility(visibility);
	}
}
