/*
 * Displays a remote image by URL. setImageUrl shows a cached bitmap at once or starts a background
 * download. The download's result is cached, and shown only if the view still wants that URL. The
 * cache is static, shared by every instance, and emptied only by clearCache.
 */
package org.solberio.beards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

// An ImageView that shows the image at a URL, loaded off the main thread and kept in a shared cache.
public class UrlImageView extends ImageView {

	private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private String imageUrl;

	public UrlImageView(Context context) {
		super(context);
	}

	public UrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void clearCache() {
		cache.clear();
	}

	public void setImageUrl(String url) {
		// Recording the URL first lets a late download for an earlier URL be dropped. Clearing the
		// drawable keeps a reused view from showing its old image while the new one loads.
		imageUrl = url;
		setImageDrawable(null);
		if (url != null) {
			if (cache.containsKey(url))
				setImageBitmap(cache.get(url));
			else
				new LoadTask().execute(url);
		}
	}

	/**
	 * Meant for adapters: it reuses convertView, which must then be a UrlImageView, or makes a new
	 * view.
	 */
	public static UrlImageView createOrConvertView(Context context, View convertView) {
		if (convertView == null)
			return new UrlImageView(context);
		return (UrlImageView) convertView;
	}

	private class LoadTask extends AsyncTask<String, Void, Bitmap> {
		private String url;

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			try {
				InputStream in = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				}
				finally {
					in.close();
				}
			}
			catch (Exception ex) {
				Log.e("DuBeards", "UrlImageView::LoadTask: " + ex.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				cache.put(url, bitmap);
				// Example: URL A is set, then B before A arrives. A is cached but not drawn.
				if (url.equals(imageUrl))
					setImageBitmap(bitmap);
			}
		}
	}
}
