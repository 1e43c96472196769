package com.cysavio.anhuitelecomservice.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.EssenceKnowledgeActivity;
import com.cysavio.anhuitelecomservice.activity.PublicWebActivity;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;

import standin.AppServer;
import standin.Core;

public class EssenceKnowledgeTest extends AppTest {
	private static final int NAME = R.id.essence_knowledge_adapter_layout_name;
	private static final int SEE_NO = R.id.essence_knowledge_adapter_layout_see_no;

	/** 四个页卡的文章卡片，加载更多接着下一页 */
	@Test
	public void fourTabsOfCardsAndLoadMore() throws Exception {
		EssenceKnowledgeActivity activity = fromLauncher(1, EssenceKnowledgeActivity.class);
		NoHeaderListView broadband = ReflectionHelpers.getField(activity, "lvBroadband");
		await(() -> rows(broadband) == 5);
		assertEquals("【置顶】宽带使用须知", cell(broadband, 0, NAME));
		assertEquals("2015-03-12", cell(broadband, 1, R.id.essence_knowledge_adapter_layout_date));
		loadMore(broadband);
		await(() -> rows(broadband) == 7);
		assertEquals("网线接口的小知识", cell(broadband, 6, NAME));

		String[][] tabs = { { "essence_knowledge_layout_essence_knowledge_mobile", "lvEssenceKnowledgeMobile", "手机流量省着用" },
				{ "essence_knowledge_essence_knowledge_broadband_tv", "lvBroadbandTv", "iTV回看怎么用" },
				{ "essence_knowledge_layout_essence_knowledge_campus_broadband", "lvCampusBroadband", "校园宽带开户指南" } };
		for (String[] tab : tabs) {
			activity.findViewById(ReflectionHelpers.getStaticField(R.id.class, tab[0])).performClick();
			NoHeaderListView list = ReflectionHelpers.getField(activity, tab[1]);
			await(() -> rows(list) == 2);
			assertEquals(tab[2], cell(list, 0, NAME));
		}
	}

	/** 打开一篇文章，浏览次数加一，再进入时卡片显示新的次数 */
	@Test
	public void openedArticleIsCounted() throws Exception {
		EssenceKnowledgeActivity activity = fromLauncher(1, EssenceKnowledgeActivity.class);
		NoHeaderListView broadband = ReflectionHelpers.getField(activity, "lvBroadband");
		await(() -> rows(broadband) == 5);
		int before = Integer.parseInt(cell(broadband, 2, SEE_NO));
		broadband.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PublicWebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("宽带精华知识", intent.getStringExtra("title"));
		String id = intent.getStringExtra("id");
		assertEquals(AppServer.url() + "home/android/article.htm?articleId=" + id, intent.getStringExtra("webUrl"));
		await(() -> Core.get(Core.SEE_NO, id) == before + 1);

		EssenceKnowledgeActivity again = fromLauncher(1, EssenceKnowledgeActivity.class);
		NoHeaderListView reloaded = ReflectionHelpers.getField(again, "lvBroadband");
		await(() -> rows(reloaded) == 5);
		assertEquals(String.valueOf(before + 1), cell(reloaded, 2, SEE_NO));
	}

	/** 卡片：置顶的只有标题；普通的有两行内容，有图片时图片占半个屏宽，没有时不占；图标从服务器加载 */
	@Test
	public void cardsShowContentAndPictureByStickAndPicPath() throws Exception {
		EssenceKnowledgeActivity activity = fromLauncher(1, EssenceKnowledgeActivity.class);
		NoHeaderListView broadband = ReflectionHelpers.getField(activity, "lvBroadband");
		await(() -> rows(broadband) == 5);
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int[][] expected = { { 0, 0 }, { 1, width / 2 }, { 1, 0 } };
		for (int i = 0; i < expected.length; i++) {
			View card = broadband.getAdapter().getView(i, null, broadband);
			LinearLayout content = (LinearLayout) card.findViewById(R.id.essence_knowledge_adapter_layout_content);
			LinearLayout picture = (LinearLayout) card.findViewById(R.id.essence_knowledge_adapter_layout_content_image);
			assertEquals(expected[i][0], content.getChildCount());
			assertEquals(expected[i][1], picture.getLayoutParams().height);
		}
		View card = broadband.getAdapter().getView(1, null, broadband);
		assertEquals("路由器尽量放在房子中间，远离微波炉和承重墙，必要时增加一台无线中继。",
				((TextView) ((LinearLayout) card.findViewById(R.id.essence_knowledge_adapter_layout_content)).getChildAt(0)).getText().toString());
		ImageView icon = (ImageView) card.findViewById(R.id.img_essence_knowledge_dapter_image);
		await(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 48);
		// 列表复用普通卡片画置顶卡片时，不留下原来的内容
		View pinned = broadband.getAdapter().getView(0, card, broadband);
		assertEquals(0, ((LinearLayout) pinned.findViewById(R.id.essence_knowledge_adapter_layout_content)).getChildCount());
	}
}
