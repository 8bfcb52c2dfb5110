package com.dorvaro.shootingtarget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches images on a background thread and keeps each one by its URL.
 */
public class DrawableManager {
	private final Map<String, Drawable> drawableMap = new HashMap<String, Drawable>();

	public void fetchDrawableOnThread(final String urlString, final ImageView imageView) {
		Drawable cached;
		synchronized (drawableMap) {
			cached = drawableMap.get(urlString);
		}
		if (cached != null) {
			imageView.setImageDrawable(cached);
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(urlString).openStream();
					final Drawable drawable = Drawable.createFromStream(in, urlString);
					in.close();
					if (drawable == null) {
						Log.e("Network", "not an image: " + urlString);
						return;
					}
					synchronized (drawableMap) {
						drawableMap.put(urlString, drawable);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageDrawable(drawable);
						}
					});
				} catch (Exception e) {
					Log.e("Network", "failed to fetch drawable: " + urlString, e);
				}
			}
		}.start();
	}
}
