/*
 * Shows filter options as radio buttons in a grid and keeps exactly one of them selected. getView
 * binds each bean's name and isSelect to a recycled row. Each row's ViewHolder is also its click
 * listener and remembers the row index. A click reports the adapter's current tag and the option
 * name to FilterOnclickCallBack, then updateData rewrites isSelect across the list. Callers
 * replace the list and the tag together through notifyDataSetChanged(list, tag).
 */
package com.ixbevan.workdog.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.ixbevan.searchzuowen.R;
import com.ixbevan.workdog.bean.ZuoWenFilterBean;

import java.util.ArrayList;

public class FilterGridAdapter extends BaseAdapter
{
	
	private Context context;	
	private LayoutInflater mLayoutInflater;// 得到一个LayoutInfalter对象用来导入布
	private ArrayList<ZuoWenFilterBean> beans;
	private FilterOnclickCallBack callBack;
	/**
	 * Sent back with every click; it stays 0 until notifyDataSetChanged(list, tag) sets it.
	 */
	private int tag;

	
	public FilterGridAdapter(Context ctxContext,	ArrayList<ZuoWenFilterBean> beans,FilterOnclickCallBack callBack)
	{
		mLayoutInflater = LayoutInflater.from(ctxContext);
		this.context = ctxContext;
		this.beans = beans;
		this.callBack = callBack;
	}

	public int getCount()
	{
		return beans.size();
	}

	public Object getItem(int position)
	{
		return beans.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int index, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = mLayoutInflater.inflate(
					R.layout.search_zuowen_classify_item, null);
			viewHolder = new ViewHolder();		
			viewHolder.radioButton = (RadioButton) convertView
					.findViewById(R.id.hot_search_filter_radio);
			convertView.setTag(viewHolder);
		}
		else
		{
			// 当有视图之后，直接把convertView中取出来
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ZuoWenFilterBean bean = (ZuoWenFilterBean)getItem(index);
		// The holder is reused across rows, so the index must be refreshed on every bind for
		// clicks to report the right bean.
		viewHolder.index = index;
		viewHolder.radioButton.setText(bean.name);
		viewHolder.radioButton.setChecked(bean.isSelect);
		viewHolder.radioButton.setOnClickListener(viewHolder);
		return convertView;
	}
	
	private class ViewHolder implements View.OnClickListener 
	{
		public int index;
		public RadioButton radioButton;

		@Override
		public void onClick(View v) 
		{
			
			ZuoWenFilterBean bean = (ZuoWenFilterBean)  getItem(index); 
			callBack.onclick(tag,bean.name);
			// updateData only changes the beans; the other rows show the new selection once
			// getView runs for them again.
			updateData(index);
		}
	}
	
	public void notifyDataSetChanged(ArrayList<ZuoWenFilterBean> newBeans, int tag) 
	{
		this.beans = newBeans;
		this.tag = tag;
		this.notifyDataSetChanged();
	}
	
	private void updateData(int index)
	{
		// Clears every flag and sets only the clicked one; with three beans and index 1 the flags
		// become false, true, false.
		for (int i = 0; i < beans.size(); i++) 
		{
			beans.get(i).isSelect = false;
			if (index == i) 
			{
				beans.get(i).isSelect = true;
			} 
		}
	}
	
	public interface FilterOnclickCallBack
	{
		public void onclick(int tag,String name);
	}

}
