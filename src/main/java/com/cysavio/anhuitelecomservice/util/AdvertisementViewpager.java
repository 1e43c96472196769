package com.cysavio.anhuitelecomservice.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.PublicWebActivity;
import com.cysavio.anhuitelecomservice.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播广告：图片页面、下方圆点，点击图片在PublicWebActivity中打开链接
 */
public class AdvertisementViewpager {
	private ListViewViewPager advPager;
	// 圆点的容器
	private ViewGroup group;
	private Context context;
	private ImageView[] imageViews;
	private ImageLoader mImageLoader;

	public AdvertisementViewpager(ListViewViewPager advPager, ViewGroup group, Context context) {
		this.advPager = advPager;
		this.group = group;
		this.context = context;
		mImageLoader = new ImageLoader(context, 400);
	}

	/**
	 * @param imageUrls 图片地址
	 * @param linkUrls 点击后打开的链接
	 * @param titles 标题
	 */
	public void initViewPager(List<String> imageUrls, final List<String> linkUrls, final List<String> titles) {
		List<View> advPics = new ArrayList<View>();
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageLoader.DisplayImage(imageUrls.get(i), img, false);
			final int position = i;
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PublicWebActivity.class);
					intent.putExtra("webUrl", linkUrls.get(position));
					intent.putExtra("title", titles.get(position));
					context.startActivity(intent);
				}
			});
			advPics.add(img);
		}
		// 圆点，第一个为选中
		group.removeAllViews();
		imageViews = new ImageView[advPics.size()];
		for (int i = 0; i < advPics.size(); i++) {
			imageViews[i] = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.setMargins(5, 0, 5, 0);
			imageViews[i].setLayoutParams(params);
			imageViews[i].setBackgroundResource(i == 0 ? R.color.title_blue : R.color.gray);
			group.addView(imageViews[i]);
		}
		advPager.setAdapter(new MyPagerAdapter(advPics));
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	// 翻页时改变圆点
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i].setBackgroundResource(i == position ? R.color.title_blue : R.color.gray);
			}
		}
	}
}
