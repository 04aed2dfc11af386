/*
 * Binds a list of ZuoWenListBean results into rows that show title, theme, word count, grade and
 * content text. Rows are inflated from search_zuowen_result_item once and then reused. A
 * ViewHolder stored as the view tag caches the five TextViews, so later binds skip findViewById.
 * noti replaces the backing list and triggers a redraw.
 */
package com.ixbevan.workdog.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbevan.searchzuowen.R;
import com.ixbevan.workdog.bean.ZuoWenListBean;

import java.util.ArrayList;

public class SearchZuoWenResultAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * Read on every getCount and getView, so replacing it must go through noti to keep the list
	 * view in step.
	 */
	private ArrayList<ZuoWenListBean> arrayList;
	
	public SearchZuoWenResultAdapter(Context context,ArrayList<ZuoWenListBean> arrayList)
	{
		this.inflater = LayoutInflater.from(context);
		this.arrayList = arrayList;
		
	}
	
	@Override
	public int getCount() 
	{
		return arrayList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position)
	{	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.search_zuowen_result_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tiCai = (TextView)convertView.findViewById(R.id.search_zuowen_ticai);
			viewHolder.ziShu = (TextView)convertView.findViewById(R.id.search_zuowen_zishu);
			viewHolder.nianJi = (TextView)convertView.findViewById(R.id.search_zuowen_nianji);
			viewHolder.title = (TextView)convertView.findViewById(R.id.search_zuowen_title);
			viewHolder.content = (TextView)convertView.findViewById(R.id.search_zuowen_content);
			convertView.setTag(viewHolder);
		}else
		{
			// A recycled row already carries its holder, so only the text needs rebinding.
			viewHolder = (ViewHolder)convertView.getTag();
		}
		ZuoWenListBean bean = (ZuoWenListBean)getItem(position);
		viewHolder.title.setText(bean.name);
		viewHolder.tiCai.setText(bean.ticai);
		viewHolder.ziShu.setText(bean.zishu);
		viewHolder.content.setText(bean.content);
		viewHolder.title.setText(bean.name);
		viewHolder.nianJi.setText(bean.nianji);
		
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView tiCai;
		TextView ziShu;
		TextView nianJi;
		TextView title;
		TextView content;		
	}
	
	/**
	 * Keeps the given list by reference and redraws; getCount reads its size from then on.
	 */
	public void noti(ArrayList<ZuoWenListBean> list) 
	{
		this.arrayList = list;
		this.notifyDataSetChanged();
	}

}
