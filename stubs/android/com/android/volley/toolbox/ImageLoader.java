/*
 * Stand-in, not Volley's own code: the app was built on a modified Volley whose ImageLoader also
 * has OnBitmapListener and a four-argument getImageListener. This replacement of the served
 * Volley's ImageLoader holds just the members the app calls; it checks the cache and hands the
 * fetching and decoding to the served Volley's ImageRequest and RequestQueue.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ImageLoader {
    private final RequestQueue mRequestQueue;
    private final ImageCache mCache;

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    /** Called first at once (bitmap null unless cached), then with the loaded bitmap or an error. */
    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public interface OnBitmapListener {
        void responseBitmap(Bitmap bitmap);
    }

    public static class ImageContainer {
        private final Bitmap mBitmap;

        ImageContainer(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        mRequestQueue = queue;
        mCache = cache;
    }

    /**
     * Shows the default image until the bitmap comes, hands the bitmap to onBitmap, and shows the
     * error image on failure. A resource id of 0 leaves the view as it is.
     */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
            final int errorImageResId, final OnBitmapListener onBitmap) {
        return new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    onBitmap.responseBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }
        };
    }

    public ImageContainer get(String requestUrl, ImageListener listener) {
        return get(requestUrl, listener, 0, 0);
    }

    /** Loads the image no larger than maxWidth x maxHeight (0 for no cap), cached by url and cap. */
    public ImageContainer get(String requestUrl, final ImageListener listener, int maxWidth,
            int maxHeight) {
        final String cacheKey = "#W" + maxWidth + "#H" + maxHeight + requestUrl;
        ImageContainer container = new ImageContainer(mCache.getBitmap(cacheKey));
        listener.onResponse(container, true);
        if (container.getBitmap() == null) {
            mRequestQueue.add(new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    mCache.putBitmap(cacheKey, bitmap);
                    listener.onResponse(new ImageContainer(bitmap), false);
                }
            }, maxWidth, maxHeight, Bitmap.Config.ARGB_8888, listener));
        }
        return container;
    }
}
