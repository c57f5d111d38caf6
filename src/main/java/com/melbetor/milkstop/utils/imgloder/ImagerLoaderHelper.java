/*
 * Lazily creates one shared set of display options. These show the default portrait while loading,
 * for empty URIs and on failure, and cache images in memory and on disk.
 */
package com.melbetor.milkstop.utils.imgloder;

import com.melbetor.milkstop.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader 的显示配置（头像默认图）
 */
public class ImagerLoaderHelper {

	private static ImagerLoaderHelper instance;
	private DisplayImageOptions options;

	private ImagerLoaderHelper() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_head_portrait_default)
				.showImageForEmptyUri(R.drawable.iv_head_portrait_default)
				.showImageOnFail(R.drawable.iv_head_portrait_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public static ImagerLoaderHelper getInstance() {
		// Created on the first call; every later caller gets the same options object.
		if (instance == null) {
			instance = new ImagerLoaderHelper();
		}
		return instance;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}
}
