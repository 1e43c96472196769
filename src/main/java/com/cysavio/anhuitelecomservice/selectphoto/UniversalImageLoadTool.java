package com.cysavio.anhuitelecomservice.selectphoto;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal Image Loader 工具
 */
public class UniversalImageLoadTool {
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).considerExifParams(true).build();

	/**
	 * ImageLoader是否已经初始化
	 */
	public static boolean checkImageLoader() {
		return ImageLoader.getInstance().isInited();
	}

	/**
	 * 显示图片
	 * 
	 * @param uri 图片地址，本地图片为 file:// 开头
	 */
	public static void disPlay(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
