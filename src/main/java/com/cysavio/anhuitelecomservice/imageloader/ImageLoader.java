package com.cysavio.anhuitelecomservice.imageloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 异步加载网络图片：内存缓存与文件缓存
 */
public class ImageLoader {
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
	/**
	 * 每个ImageView最后要显示的url，防止列表复用时显示错图
	 */
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Handler handler = new Handler(Looper.getMainLooper());
	private File cacheDir;
	/**
	 * 解码后的目标大小（像素）
	 */
	private int requiredSize;

	public ImageLoader(Context context, int requiredSize) {
		this.requiredSize = requiredSize;
		cacheDir = new File(context.getCacheDir(), "images");
	}

	public void DisplayImage(final String url, final ImageView imageView, boolean isBackground) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url + requiredSize);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url + requiredSize, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 先读文件缓存，没有时下载到文件缓存
	 */
	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				cacheDir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream is = conn.getInputStream();
				FileOutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				for (int n; (n = is.read(buffer)) > 0;) {
					os.write(buffer, 0, n);
				}
				os.close();
				is.close();
			}
			return decodeFile(file);
		} catch (Exception e) {
			file.delete();
			return null;
		}
	}

	/**
	 * 按目标大小缩小解码
	 */
	private Bitmap decodeFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int scale = 1;
		while (options.outWidth / scale / 2 >= requiredSize && options.outHeight / scale / 2 >= requiredSize) {
			scale *= 2;
		}
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), decodeOptions);
	}

	public void clearCacheFromMemoryCache() {
		memoryCache.evictAll();
	}
}
