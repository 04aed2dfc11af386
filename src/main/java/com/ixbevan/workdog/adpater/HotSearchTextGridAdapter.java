/*
 * Shows hot search keywords as buttons in a grid. Tapping one records it in a search history and
 * opens SearchZuoWenResultAct with the keyword as the "searchKey" extra. The history lives in the
 * SharedPreferences file named by SEARCH_HISTORY, under a key with that same name, as one
 * comma-joined string with the newest keyword first. notifyDataSetChanged(String[]) swaps the
 * keyword array and redraws.
 */
package com.ixbevan.workdog.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ixbevan.searchzuowen.R;
import com.ixbevan.workdog.SearchZuoWenResultAct;

import java.util.ArrayList;
import java.util.Arrays;

public class HotSearchTextGridAdapter extends BaseAdapter
{

	private LayoutInflater mLayoutInflater;// 得到一个LayoutInfalter对象用来导入布
	private String SEARCH_HISTORY;
	private Context context;
	private String[] hotSearch;
	
	public HotSearchTextGridAdapter(Context ctxContext, String[] hotSearch,String SEARCH_HISTORY)
	{
		mLayoutInflater = LayoutInflater.from(ctxContext);
		this.context = ctxContext;
		this.hotSearch = hotSearch;
		this.SEARCH_HISTORY = SEARCH_HISTORY;
	}

	public int getCount()
	{
		return hotSearch.length;
	}

	public Object getItem(int position)
	{
		return hotSearch[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = mLayoutInflater.inflate(
					R.layout.hot_search_grid_item, null);
			viewHolder = new ViewHolder();		
			viewHolder.button = (Button) convertView
					.findViewById(R.id.tw_attribute_grid_radiobutton);
			convertView.setTag(viewHolder);
		}
		else
		{
			// 当有视图之后，直接把convertView中取出来
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The row index is kept on the recycled holder so onClick reads the keyword most recently
		// bound to this button.
		viewHolder.index = position;
		viewHolder.button.setText(hotSearch[position]);
		viewHolder.button.setOnClickListener(viewHolder);
		return convertView;
	}
	
	private class ViewHolder implements View.OnClickListener 
	{
		public int index;
		public Button button;

		@Override
		public void onClick(View v) 
		{
			// History is written before the result screen starts; saveSearchHistory skips an empty
			// keyword, but the search still opens.
			saveSearchHistory(getItem(index).toString());
			Intent intent = new Intent(context,SearchZuoWenResultAct.class);
			intent.putExtra("searchKey", getItem(index).toString());
			context.startActivity(intent);
		}
	}
	
	public void notifyDataSetChanged(String[] hotSearch) 
	{
		this.hotSearch = hotSearch;
		this.notifyDataSetChanged();
	}
	
	private void saveSearchHistory(String keyword)
	{
		if(keyword.length()>=1)
		{
			// Splitting the stored string gives the previous entries, so "a,b," becomes ["a","b"];
			// copying into an ArrayList allows removal and insertion.
			String[] his = context.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE)
					.getString(SEARCH_HISTORY, "").split(",");
			ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(his));
			if (arrayList.size() > 0)
			{
				// Removes the first equal entry so that a repeated keyword moves to the front
				// instead of appearing twice; with "a,b," and keyword "b" the list becomes
				// ["b","a"].
				for (int i = 0; i < arrayList.size(); i++)
				{
					if (keyword.equals(arrayList.get(i)))
					{
						arrayList.remove(i);
						break;
					}
				}
				
				arrayList.add(0,keyword);
			}
			
			if (arrayList.size() > 0)
			{
				StringBuilder stringBuilder = new StringBuilder();
				for (int i = 0; i < arrayList.size(); i++)
				{
					// Every entry gets a trailing comma, so ["b","a"] is saved as "b,a,", which
					// split reads back without an empty last element.
					stringBuilder.append(arrayList.get(i) + ",");
				}
				context.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE)
						.edit()
						.putString(SEARCH_HISTORY, stringBuilder.toString())
						.commit();
			}
			else
			{
				context.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE)
						.edit()
						.putString(SEARCH_HISTORY, keyword + ",").commit();
			}			
		}
	}

}
