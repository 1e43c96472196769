/*
 * Binds a list of EssenceKnowledge items to rows of a list widget, reusing row views through a
 * ViewHolderEssenceKnowledge stored as each row's tag. For every row it fills the title, date and
 * counters, loads an icon, and rebuilds two LinearLayout areas: one holding a two-line summary
 * TextView and one holding a content picture. Both dynamic helpers clear their layout before
 * adding a child, so recycled rows never stack views. The stick value decides whether the summary
 * and the sized picture area are shown.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.imageloader.ImageLoader;
import com.cysavio.anhuitelecomservice.imageloader.ImageSaveMemory;
import com.cysavio.anhuitelecomservice.modle.EssenceKnowledge;

import java.util.ArrayList;
import java.util.List;

public class EssenceKnowledgeAdapter extends BaseAdapter {
	/**
	 * Loader built with 100 in the constructor for the row icons; dynamicAdd assigns a new loader
	 * built with 400 to this same field.
	 */
	private ImageLoader mImageLoader;
	private ImageSaveMemory mImageSaveMemory;
	private LayoutInflater inflater;
	private List<EssenceKnowledge> essenceKnowledge = new ArrayList<EssenceKnowledge>();
	/**
	 * Placeholder bitmap read once in the constructor and shown in every icon and content
	 * ImageView before the loader is asked for the real picture.
	 */
	private Bitmap bitmap;
	private Context context;
	/**
	 * Instance created here only so that getView can compare each item's content image against the
	 * result of its getUrl().
	 */
	private AHTSApplication anAhtsApplication;
	public EssenceKnowledgeAdapter(List<EssenceKnowledge> essenceKnowledge, Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.essenceKnowledge = essenceKnowledge;
		mImageLoader = new ImageLoader(context, 100);
		mImageSaveMemory = new ImageSaveMemory();
		bitmap = mImageSaveMemory.readBitMap(context, R.drawable.anhuidianxin_defualt_background);
		anAhtsApplication = new AHTSApplication();
	}
	
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return essenceKnowledge != null ? essenceKnowledge.size() : 0;
	}

	
	public Object getItem(int position) {
		return essenceKnowledge.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * Builds or recycles the row, then binds the item at position; every bound view is set on
	 * every call so a recycled row shows nothing left over from its previous item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolderEssenceKnowledge viewHolder;
		// First use of this row: inflate the layout, look up each child once and keep them in the
		// holder tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.essence_knowledge_adapter_layout, null);
			viewHolder = new ViewHolderEssenceKnowledge();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.img_essence_knowledge_dapter_image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.essence_knowledge_adapter_layout_name);
			viewHolder.content = (LinearLayout) convertView.findViewById(R.id.essence_knowledge_adapter_layout_content);
			viewHolder.imageContent = (LinearLayout) convertView.findViewById(R.id.essence_knowledge_adapter_layout_content_image);
			viewHolder.date = (TextView) convertView.findViewById(R.id.essence_knowledge_adapter_layout_date);
			viewHolder.click = (TextView) convertView.findViewById(R.id.essence_knowledge_adapter_layout_click);
			viewHolder.reply = (TextView) convertView.findViewById(R.id.essence_knowledge_adapter_layout_reply);
			viewHolder.lookNo = (TextView) convertView.findViewById(R.id.essence_knowledge_adapter_layout_see_no);
			viewHolder.shareNo = (TextView) convertView.findViewById( R.id.essence_knowledge_adapter_layout_share_no);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderEssenceKnowledge) convertView.getTag();
		}
		viewHolder.name.setText(essenceKnowledge.get(position).getEssenceKnowledgeName());
		//下载并显示实时消息的图标
		viewHolder.image.setImageBitmap(bitmap);
		// The placeholder is set before DisplayImage so a recycled row does not keep the previous
		// item's icon in case the loader sets the picture later.
		mImageLoader.DisplayImage(essenceKnowledge.get(position).getEssenceKnowledgeImage(), viewHolder.image, false);
		// The stick string must parse as an int or Integer.valueOf throws NumberFormatException; a
		// value of 0 shows the summary text, any other value empties the summary area.
		if (Integer.valueOf(essenceKnowledge.get(position).getEssenceKnowledgeStick()) == 0) {
		//调用方法dynamicAddText()根据linearlayout中的内容动态生成textview
		dynamicAddText(viewHolder.content, essenceKnowledge.get(position).getEssenceKnowledgeContent());
		} else {
			// Cleared explicitly because a recycled row may still hold the summary TextView of an
			// earlier item.
			viewHolder.content.removeAllViews();
		}
		// The content image must be non-null here; the picture area gets a real height only when
		// the image differs from getUrl() and stick is 0.
		if (!essenceKnowledge.get(position).getEssenceKnowledgeContentImage().equals(anAhtsApplication.getUrl()) && Integer.valueOf(essenceKnowledge.get(position).getEssenceKnowledgeStick()) == 0) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// The screen width is passed so dynamicAdd can size the area, for example a 1080 pixel
			// wide display gives a 540 pixel high picture area.
			dynamicAdd(viewHolder.imageContent, essenceKnowledge.get(position).getEssenceKnowledgeContentImage(), wm.getDefaultDisplay().getWidth());
		}else {
			// Width 0 makes dynamicAdd set the area height to 0/2 = 0, so the picture area takes
			// no space even though an ImageView is still added.
			dynamicAdd(viewHolder.imageContent, essenceKnowledge.get(position).getEssenceKnowledgeContentImage(), 0);
		}
		viewHolder.date.setText(essenceKnowledge.get(position).getEssenceKnowledgeDate());
		viewHolder.lookNo.setText(essenceKnowledge.get(position).getEssenceKnowledgeClick());
		viewHolder.shareNo.setText(essenceKnowledge.get(position).getEssenceKnowledgeReply());
		return convertView;
	}
	/**
	 * 根据LineaerLayout的内容来动态地添加textview
	 * @param linearLayout
	 * 			LinearLayout
	 * @param str
	 * 			String
	 */
	private void dynamicAddText(LinearLayout linearLayout, String str) {
		// Removing old children first keeps exactly one TextView in the layout when the row is
		// reused.
		linearLayout.removeAllViews();
		TextView tv = new TextView(linearLayout.getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		layoutParams.setMargins(5, 0, 5, 0);
		tv.setLayoutParams(layoutParams);
		tv.setText(str);
		// The summary is limited to two lines and cut with an ellipsis at the end.
		tv.setMaxLines(2);
		tv.setTextSize(18);
		tv.setTextColor(0xFF767676);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		linearLayout.addView(tv);
	}
	/**
	 * 根据LineaerLayout的内容来动态地添加ImageView
	 * @param linearLayout
	 * 			LinearLayout
	 * @param imgvUrl
	 * 			String
	 * @param width
	 * 			int
	 */
	public void dynamicAdd(LinearLayout linearLayout, String imgvUrl, int width) {
		linearLayout.removeAllViews();
		// Each call builds a new loader with 400 and stores it in the shared field, replacing the
		// one the constructor made.
		mImageLoader = new ImageLoader(context, 400);
		ImageView iv = new ImageView(linearLayout.getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layoutParams.setMargins(5, 5, 5, 5);
		iv.setLayoutParams(layoutParams);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setImageBitmap(bitmap);
		mImageLoader.DisplayImage(imgvUrl, iv, false);
		linearLayout.addView(iv);
		// The container height is half the given width, with integer division, so an odd width
		// such as 721 gives 360.
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width/2));
	}
}
