package com.loopj.android.http;

import android.app.Activity;
import android.content.Context;

import com.ixbevan.searchzuowen.R;
import com.ixbevan.workdog.bean.ZuoWenDetailsBean;
import com.ixbevan.workdog.bean.ZuoWenListBean;
import com.ixbevan.workdog.view.AsyncCacheBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * The app's requests to the essay server at the string resource server_url. Answers come on the
 * caller's looper: onSuccess with the parsed beans, onFailure for a failed request or an answer
 * that is not the JSON expected.
 */
public class QAAsyncHttp
{
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * While set, each request shows the wait dialog over an Activity caller until it is answered.
	 */
	private static boolean mDispDialog = false;

	public interface OnAsyncHttpResult
	{
		public void onSuccess(int code, Object object);

		public void onFailure(int code, Object object);
	}

	public static void setDispDialogAble(boolean dispDialog)
	{
		mDispDialog = dispDialog;
	}

	/**
	 * Gives an ArrayList of ZuoWenListBean: page `page` (from 0) of `count` essays that contain
	 * key. A null filter is not sent, so it matches every value.
	 */
	public static void getSearchZuoWenResult(Context context, String ticai, String zishu,
			String nianji, String key, int count, int page, OnAsyncHttpResult result)
	{
		RequestParams params = new RequestParams();
		params.put("key", key);
		params.put("ticai", ticai);
		params.put("zishu", zishu);
		params.put("nianji", nianji);
		params.put("count", count);
		params.put("page", page);
		get(context, "search", params, new JsonHandler(result)
		{
			@Override
			Object parse(String text) throws JSONException
			{
				JSONArray array = new JSONArray(text);
				ArrayList<ZuoWenListBean> list = new ArrayList<ZuoWenListBean>();
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject object = array.getJSONObject(i);
					ZuoWenListBean bean = new ZuoWenListBean();
					bean.zuowen_id = object.getString("zuowen_id");
					bean.name = object.getString("name");
					bean.ticai = object.getString("ticai");
					bean.zishu = object.getString("zishu");
					bean.nianji = object.getString("nianji");
					bean.content = object.getString("content");
					list.add(bean);
				}
				return list;
			}
		});
	}

	/**
	 * Gives the ZuoWenDetailsBean of the essay with this id, its content as HTML.
	 */
	public static void getZuoWenDetails(Context context, String id, OnAsyncHttpResult result)
	{
		RequestParams params = new RequestParams();
		params.put("id", id);
		get(context, "details", params, new JsonHandler(result)
		{
			@Override
			Object parse(String text) throws JSONException
			{
				JSONObject object = new JSONObject(text);
				ZuoWenDetailsBean bean = new ZuoWenDetailsBean();
				bean.name = object.getString("name");
				bean.ticai = object.getString("ticai");
				bean.zishu = object.getString("zishu");
				bean.nianji = object.getString("nianji");
				bean.content = object.getString("content");
				return bean;
			}
		});
	}

	private static void get(Context context, String path, RequestParams params,
			JsonHandler handler)
	{
		if (mDispDialog && context instanceof Activity)
		{
			AsyncCacheBitmap.showWaitDialog((Activity) context);
		}
		client.get(context, context.getString(R.string.server_url) + path, params, handler);
	}

	private abstract static class JsonHandler extends TextHttpResponseHandler
	{
		private OnAsyncHttpResult result;

		JsonHandler(OnAsyncHttpResult result)
		{
			this.result = result;
		}

		abstract Object parse(String text) throws JSONException;

		@Override
		public void onSuccess(int statusCode, Header[] headers, String text)
		{
			Object object;
			try
			{
				object = parse(text);
			}
			catch (JSONException e)
			{
				result.onFailure(statusCode, e);
				return;
			}
			result.onSuccess(statusCode, object);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String text, Throwable error)
		{
			result.onFailure(statusCode, error);
		}

		@Override
		public void onFinish()
		{
			AsyncCacheBitmap.dismissWaitDialog();
		}
	}
}
