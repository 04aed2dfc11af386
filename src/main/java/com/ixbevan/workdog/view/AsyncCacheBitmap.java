/*
 * Loads images by URL through a Volley RequestQueue and an ImageLoader backed by BitmapCache, and
 * places them into ImageViews. There are variants for avatars, subjects, scaled images and plain
 * callbacks. Each ImageView setter builds its listener with ImageLoader.getImageListener, which
 * shows defaultResId and errorResId and hands the loaded bitmap to an OnBitmapListener; most
 * variants apply that bitmap only if the view's tag still equals the URL. Avatar-style loads are
 * bounded by the head dimensions and subject loads by the subject dimensions read in the
 * constructor. A single static wait dialog, shared by all instances, is shown and dismissed
 * through the static methods.
 */
package com.ixbevan.workdog.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.ImageLoader.OnBitmapListener;
import com.android.volley.toolbox.Volley;
import com.ixbevan.searchzuowen.R;
import com.software.malataedu.homeworkdog.config.Common;

@SuppressLint("NewApi")
public class AsyncCacheBitmap
{
	/**
	 * 异步下载或加载图片工具类
	 */
	private ImageLoader mImageLoader;
	private RequestQueue mRequestQueue;

	/**
	 * Static, so one dialog is shared by every caller; null means no dialog is currently held.
	 */
	private static WaitDialog mWaitDialog = null;

	private static boolean mDispDialog = true;

	/**
	 * Pixel bounds passed to ImageLoader.get; they stay 0 until the constructor reads them from
	 * dimension resources.
	 */
	private int mHeadMaxWidth = 0;
	private int mHeadMaxHeight = 0;
	private int mSubjectMaxWidth = 0;
	private int mSubjectMaxHeight = 0;

	/**
	 * 设置图片最大坐标报错本地
	 * */
	public AsyncCacheBitmap(Context context)
	{
		Resources res = context.getResources();
		mHeadMaxWidth = (int) res.getDimension(R.dimen.image_cache_head_width);
		mHeadMaxHeight = (int) res.getDimension(R.dimen.image_cache_head_height);
		mSubjectMaxWidth = (int) res.getDimension(R.dimen.image_cache_subject_width);
		mSubjectMaxHeight = (int) res.getDimension(R.dimen.image_cache_subject_height);
		mRequestQueue = Volley.newRequestQueue(context);
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
	}

	/**
	 * Creates and shows a dialog only when none is held, so repeated calls before
	 * dismissWaitDialog keep the first one. The cancel settings are reapplied on every call: the
	 * back key cancels the dialog, outside touches do not.
	 */
	public static void showWaitDialog(Activity activity)
	{
		if (activity != null)
		{
			if (mDispDialog)
			{
				if (mWaitDialog == null)
				{
					mWaitDialog = new WaitDialog(activity);
					mWaitDialog.setMessage(R.string.data_loading_text);
					mWaitDialog.show();
				}
			}

			if (mWaitDialog != null)
			{
				mWaitDialog.setCanceledOnTouchOutside(false);
				mWaitDialog.setCancelable(true);
			}
		}
	}

	public static void dismissWaitDialog()
	{
		if (mWaitDialog != null && mWaitDialog.isShowing() == true)
		{
			mWaitDialog.dismiss();
		}
		// Cleared even when the dialog is not showing, so the next showWaitDialog builds a fresh
		// dialog for the new activity.
		mWaitDialog = null;
	}

	public void setVideoAsyncCacheBitmap(final Activity activity,
			final ImageView imgView, final String imgUrl, int defaultResId,
			int errorResId)
	{

		ImageListener listener = ImageLoader.getImageListener(imgView,
				defaultResId, errorResId, new OnBitmapListener()
				{
					@Override
					public void responseBitmap(Bitmap bitmap)
					{
						// Callers must tag the view with its URL under R.id.tag_avatar before
						// loading; a recycled view that was retagged for another URL ignores this
						// late bitmap.
						Object object = imgView.getTag(R.id.tag_avatar);
						if (object != null && object.equals(imgUrl) == true)
						{
							imgView.setBackgroundResource(0);
							imgView.setImageBitmap(bitmap);
						}
					}
				});

		// Uses the head size bounds, the same as setAsyncCacheBitmap.
		mImageLoader.get(imgUrl, listener, mHeadMaxWidth, mHeadMaxHeight);

	}

	// 设置缓存
	public void setAsyncCacheBitmap(final ImageView imgView,
			final String imgUrl, int defaultResId, int errorResId)
	{

		ImageListener listener = ImageLoader.getImageListener(imgView,
				defaultResId, errorResId, new OnBitmapListener()
				{
					@Override
					public void responseBitmap(Bitmap bitmap)
					{
						Object object = imgView.getTag(R.id.tag_avatar);
						if (object != null && object.equals(imgUrl) == true)
						{
							imgView.setBackgroundResource(0);
							imgView.setImageBitmap(bitmap);
						}
					}
				});

		mImageLoader.get(imgUrl, listener, mHeadMaxWidth, mHeadMaxHeight);

	}

	public void setAsyncCacheBitmapSize(final ImageView imgView,
			final String imgUrl, int defaultResId, int errorResId)
	{

		ImageListener listener = ImageLoader.getImageListener(imgView,
				defaultResId, errorResId, new OnBitmapListener()
				{
					@Override
					public void responseBitmap(Bitmap bitmap)
					{
						// Scales without checking the view's tag; a 20 by 20 bitmap becomes about
						// 126 by 126 after the 6.3 factor.
						Matrix matrix = new Matrix();
						matrix.postScale(6.3F, 6.3F);
						Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								false);

						imgView.setImageBitmap(resizeBmp);

					}
				});

		mImageLoader.get(imgUrl, listener, mHeadMaxWidth, mHeadMaxHeight);
	}

	/**
	 * 设置圆形头像的缓存
	 * */
	public void setHeadAsyncCacheBitmap(final ImageView imgView, final String imgUrl,
			int defaultResId, int errorResId)
	{

		ImageListener listener = ImageLoader.getImageListener(imgView,
				defaultResId, errorResId, new OnBitmapListener()
				{
					@Override
					public void responseBitmap(Bitmap bitmap)
					{
						Object object = imgView.getTag(R.id.tag_avatar);
						if (object != null && object.equals(imgUrl) == true)
						{
							imgView.setBackgroundResource(0);
							// Same tag check as the other avatar loads, but the bitmap is passed
							// through Common.toRoundBitmap before display.
							imgView.setImageBitmap(Common.toRoundBitmap(bitmap));
						}
					}
				});

		mImageLoader.get(imgUrl, listener, mHeadMaxWidth, mHeadMaxHeight);

	}

	public void setSubjectAsyncCacheBitmap(
			final ImageView imgView,final String imgUrl,
			int defaultResId, int errorResId)
	{

		ImageListener listener = ImageLoader.getImageListener(imgView,
				defaultResId, errorResId, new OnBitmapListener()
				{
					@Override
					public void responseBitmap(Bitmap bitmap)
					{
						// Subject loads are matched on the separate R.id.tag_subject key and
						// bounded by the subject dimensions.
						Object object = imgView.getTag(R.id.tag_subject);
						if (object != null && object.equals(imgUrl) == true)
						{
							imgView.setBackgroundResource(0);
							imgView.setImageBitmap(bitmap);
						}
					}
				});

		mImageLoader.get(imgUrl, listener, mSubjectMaxWidth, mSubjectMaxHeight);

	}

	public void setNormalAsyncCacheBitmap(final ImageView imgView, final String imgUrl,
			int defaultResId, int errorResId)
	{

		ImageListener listener = ImageLoader.getImageListener(imgView,
				defaultResId, errorResId, new OnBitmapListener()
				{
					@Override
					public void responseBitmap(Bitmap bitmap)
					{
						// Compares against the view's plain tag rather than a keyed tag, and this
						// request carries no size bounds.
						if (imgView.getTag().equals(imgUrl))
						{
							imgView.setBackgroundResource(0);
							imgView.setImageBitmap(bitmap);
						}
					}
				});

		mImageLoader.get(imgUrl, listener);
	}

	/**
	 * Callback form for callers without an ImageView: onCacheBitmap gets null on error or when the
	 * container holds no bitmap, and otherwise gets the loaded bitmap.
	 */
	public void setNormalAsyncCacheBitmap(final String imgUrl,
			final onAsyncCacheBitmapListener onListener)
	{
		ImageListener listener = new ImageListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (onListener != null)
				{
					onListener.onCacheBitmap(null);
				}
			}

			@Override
			public void onResponse(ImageContainer container, boolean isImmediate)
			{
				if (onListener != null)
				{
					Bitmap bitmap = container == null ? null : container
							.getBitmap();
					onListener.onCacheBitmap(bitmap);
				}
			}
		};

		mImageLoader.get(imgUrl, listener);
	}

	public interface onAsyncCacheBitmapListener
	{
		public void onCacheBitmap(Bitmap bitmap);
	}
}
