/*
 * Sets up the shared Universal Image Loader singleton, but only when
 * UniversalImageLoadTool.checkImageLoader() returns false. It uses an MD5-named disk cache whose
 * files expire by age.
 */
package com.cysavio.anhuitelecomservice.selectphoto;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class CheckImageLoaderConfiguration {

	// 硬盘缓存最长保存时间（秒），15天
	private static final long discCacheLimitTime = 15L * 24L * 60L * 60L;

	public static void checkImageLoaderConfiguration(Context context) {
		if (!UniversalImageLoadTool.checkImageLoader()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
					.threadPriority(5)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())//规定了硬盘缓存的命名方式。类似的还有:HashCodeFileNameGenerator
					.discCache(
							new LimitedAgeDiscCache(
									StorageUtils.getCacheDirectory(context),
									new Md5FileNameGenerator(),
									discCacheLimitTime))
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();

			// Runs on the singleton, so it must happen before images load through
			// ImageLoader.getInstance().
			ImageLoader.getInstance().init(config);

		}

	}
}
