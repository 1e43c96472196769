package com.cysavio.anhuitelecomservice.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.UesrCenterMyDiscussionActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterCollectionManagementActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterIndividualParametersActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterPlayPhoneHistoryActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterPointDetailActivity;

/**
 * 收藏，积分明细，我的帖子，玩机历史，用户选项
 */
public class UserListsTest extends AccountBase {

	private <T extends Activity> ListView openList(Class<T> cls, int listId, final int rows) throws Exception {
		user().setShareUserId("1");
		final ListView list = (ListView) Robolectric.buildActivity(cls).setup().get().findViewById(listId);
		await(() -> rows(list) == rows);
		return list;
	}

	@Test
	public void bookmarksWithLoadMore() throws Exception {
		final ListView list = openList(UserCenterCollectionManagementActivity.class,
				R.id.user_center_collection_management_listview, 10);
		assertEquals("宽带使用技巧1", cell(list, 0, R.id.tv_collection_management_adapter_title));
		assertEquals("是", cell(list, 0, R.id.tv_collection_management_adapter_is_share));
		loadMore(list);
		await(() -> rows(list) == 12);
		assertEquals("流量使用技巧12", cell(list, 11, R.id.tv_collection_management_adapter_title));
	}

	@Test
	public void pointsDetail() throws Exception {
		final ListView list = openList(UserCenterPointDetailActivity.class, R.id.user_center_point_detail_listview, 10);
		assertEquals("每日登录", cell(list, 0, R.id.tv_user_center_points_detail_point_type));
		assertEquals("5", cell(list, 1, R.id.tv_user_center_points_detail_acquire_point));
		assertEquals("7", cell(list, 1, R.id.tv_user_center_points_detail_total_points));
		loadMore(list);
		await(() -> rows(list) == 12);
		assertEquals("33", cell(list, 11, R.id.tv_user_center_points_detail_total_points));
	}

	@Test
	public void myPostsPublishedAndReplied() throws Exception {
		user().setShareUserId("1");
		UesrCenterMyDiscussionActivity activity = Robolectric.buildActivity(UesrCenterMyDiscussionActivity.class)
				.setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.tv_user_center_my_discussion_viewpager);
		// MyPagerAdapter把每页加在最前面：第1页（已发布）是第2个子视图
		final ListView published = list(pager, 1);
		final ListView replied = list(pager, 0);
		await(() -> replied.getAdapter() != null);
		String[] states = { "待补充", "待审核", "已答复", "确认解决" };
		for (int i = 0; i < states.length; i++) {
			assertEquals(states[i], cell(published, i, R.id.tv_publish_discussion_adapter_statue));
		}
		assertEquals("宽带", cell(published, 0, R.id.tv_publish_discussion_adapter_area));

		activity.findViewById(R.id.tv_user_center_my_discussion_reply_discussion).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, replied.getAdapter().getCount());
		assertEquals("流量套餐怎么选", cell(replied, 0, R.id.tv_reply_discussion_adapter_title));
		assertEquals("手机", cell(replied, 0, R.id.tv_reply_discussion_adapter_statue));
	}

	private static ListView list(ViewPager pager, int child) {
		return (ListView) pager.getChildAt(child).findViewById(R.id.user_center_my_discussion_listView);
	}

	/** 点“+”打开添加对话框 */
	private Dialog openAddDialog(Activity activity) {
		activity.findViewById(R.id.imgbtn_three_click).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** 在机型对话框中选第position个机型 */
	private void pickPhoneType(Dialog add, int position) throws Exception {
		add.findViewById(R.id.et_user_center_play_phone_history_type).performClick();
		final ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.nhlv_get_phone_type);
		await(() -> rows(types) > position);
		shadowOf(types).performItemClick(position);
	}

	@Test
	public void playPhoneHistoryListedAndAdded() throws Exception {
		final ListView list = openList(UserCenterPlayPhoneHistoryActivity.class,
				R.id.lv_user_center_play_phone_history, 2);
		assertEquals("天翼 E6", cell(list, 0, R.id.tv_user_center_play_phone_history));
		assertEquals("2012-03-01", cell(list, 0, R.id.tv_user_center_play_phone_start_time));

		final Dialog add = openAddDialog((Activity) list.getContext());
		pickPhoneType(add, 4);
		pickDate(add.findViewById(R.id.et_user_center_play_phone_history_start_time), 2014, 6, 1);
		pickDate(add.findViewById(R.id.et_user_center_play_phone_history_end_time), 2015, 0, 1);
		assertEquals("添加成功",
				toastAfter(() -> add.findViewById(R.id.btn_user_add_play_phone_history_center_add).performClick()));
		await(() -> rows(list) == 3);
		assertEquals("苹果 iPhone 5s", cell(list, 2, R.id.tv_user_center_play_phone_history));
		assertEquals("2014-07-01", cell(list, 2, R.id.tv_user_center_play_phone_start_time));
		assertEquals("2015-01-01", cell(list, 2, R.id.tv_user_center_play_phone_end_time));
		// 再次添加时不沿用上次选的机型
		final Dialog again = openAddDialog((Activity) list.getContext());
		assertEquals("请选择机型",
				toastAfter(() -> again.findViewById(R.id.btn_user_add_play_phone_history_center_add).performClick()));
	}

	@Test
	public void playPhoneHistoryMissingFieldsRefused() throws Exception {
		user().setShareUserId("2");
		final Activity activity = Robolectric.buildActivity(UserCenterPlayPhoneHistoryActivity.class).setup().get();
		final Dialog add = openAddDialog(activity);
		final Runnable clickAdd = () -> add.findViewById(R.id.btn_user_add_play_phone_history_center_add).performClick();
		assertEquals("请选择机型", toastAfter(clickAdd));
		pickPhoneType(add, 0);
		assertEquals("请选择开始时间", toastAfter(clickAdd));
		pickDate(add.findViewById(R.id.et_user_center_play_phone_history_start_time), 2014, 6, 1);
		assertEquals("请选择结束时间", toastAfter(clickAdd));
		// 结束早于开始：服务器拒绝
		pickDate(add.findViewById(R.id.et_user_center_play_phone_history_end_time), 2013, 0, 1);
		assertEquals("添加失败", toastAfter(clickAdd));
	}

	@Test
	public void userOptionsOpen() {
		Activity activity = Robolectric.buildActivity(UserCenterIndividualParametersActivity.class).setup().get();
		assertEquals("用户选项", text(activity, R.id.activity_title_tv));
		assertNotNull(activity.findViewById(R.id.chb_user_center_individual_parameters_use_whispers));
		assertNotNull(activity.findViewById(R.id.chb_user_center_individual_parameters_friend_request));
		activity.findViewById(R.id.btn_back_activity).performClick();
		assertTrue(activity.isFinishing());
	}
}
