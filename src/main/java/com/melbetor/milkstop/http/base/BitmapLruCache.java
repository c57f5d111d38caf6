/*
 * Lets Volley's image loader cache bitmaps by URL in Android's LruCache, evicting the least
 * recently used ones first.
 */
package com.melbetor.milkstop.http.base;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley图片加载器的内存缓存，按字节计算大小
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Size is counted in bytes, so maxSize must be bytes too. A 100 by 200 ARGB_8888 bitmap
		// has 400-byte rows and costs 80000.
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
