/*
 * Keeps the saved search keywords in memory and shows those that contain a filter text as tappable
 * rows. initSearchHistory fills history from the preferences, and performFiltering builds shown
 * from it and refreshes the list. myNotify runs both with the text in the search box. The count,
 * item and row methods read only shown, so nothing appears until a filter has run. Each row's text
 * view carries its SearchAutoData as tag and gets the listener passed to the constructor.
 */
package com.ixbevan.workdog.adpater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevan.searchzuowen.R;
import com.ixbevan.workdog.bean.SearchAutoData;

import java.util.ArrayList;

/**
 * Saved search keywords under the search box, newest first, narrowed to those that contain the
 * typed text. History is the comma-joined string stored under prefsName in the preferences file
 * prefsName.
 */
public class TWSearchAutoAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater mLayoutInflater;
	private View.OnClickListener onClickListener;
	/**
	 * Names both the preferences file and the key inside it that hold the history.
	 */
	private String SEARCH_HISTORY;
	private ArrayList<SearchAutoData> history = new ArrayList<SearchAutoData>();
	/**
	 * The filtered subset the adapter shows; empty until performFiltering runs.
	 */
	private ArrayList<SearchAutoData> shown = new ArrayList<SearchAutoData>();

	public TWSearchAutoAdapter(Context context, View.OnClickListener onClickListener,
			String SEARCH_HISTORY)
	{
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
		this.SEARCH_HISTORY = SEARCH_HISTORY;
	}

	public void initSearchHistory()
	{
		history.clear();
		// A missing history reads as an empty string, and split gives one empty piece for it; the
		// length check below drops that and any piece between doubled commas, so "a,,b" yields a
		// and b.
		String[] his = context.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE)
				.getString(SEARCH_HISTORY, "").split(",");
		for (String name : his)
		{
			if (name.length() > 0)
			{
				SearchAutoData data = new SearchAutoData();
				data.name = name;
				history.add(data);
			}
		}
	}

	public void performFiltering(String text)
	{
		// Filtering keeps history's order; an empty text matches every entry, since every string
		// contains the empty string.
		shown = new ArrayList<SearchAutoData>();
		for (SearchAutoData data : history)
		{
			if (data.name.contains(text))
			{
				shown.add(data);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Reloads the history and filters it with the text now in the search box.
	 */
	public void myNotify()
	{
		initSearchHistory();
		// Requires context to be an Activity whose layout holds search_zuowen_edit, or this line
		// or the next throws.
		EditText edit = (EditText) ((Activity) context).findViewById(R.id.search_zuowen_edit);
		performFiltering(edit.getText().toString());
	}

	public int getCount()
	{
		return shown.size();
	}

	public Object getItem(int position)
	{
		return shown.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused as they are; text, tag and listener are all rewritten below, so
		// a reused row keeps no stale keyword.
		if (convertView == null)
		{
			convertView = mLayoutInflater.inflate(R.layout.search_auto_item, null);
		}
		TextView content = (TextView) convertView.findViewById(R.id.auto_content);
		SearchAutoData data = shown.get(position);
		content.setText(data.name);
		// The tag lets the one shared listener tell which keyword was tapped.
		content.setTag(data);
		content.setOnClickListener(onClickListener);
		return convertView;
	}
}
