/*
 * Activity for editing a friend list and a blacklist, shown as two pages of a view pager, each
 * page a swipe-to-delete list. onCreate binds the views, wires listeners, builds the pager and
 * loads the friend list (type "0"). The blacklist (type "1") is fetched only the first time its
 * page is selected. The field tab records the visible page and decides which loader and which name
 * list the add button and swipe removal work on. Adding and deleting are handed to separate
 * request helpers along with that loader and list.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserCenterAddFriendHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterDeleteFriendHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterGetFriendHttp;
import com.cysavio.anhuitelecomservice.util.CustomViewPager;
import com.cysavio.anhuitelecomservice.util.MyPagerAdapter;
import com.cysavio.anhuitelecomservice.util.SlideCutListView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterEditFriendsActivity extends Activity implements View.OnClickListener,SlideCutListView.RemoveListener{
	
	private ImageButton imbtnBack, imgBtnAdd;
	private TextView tvTitle, tvAddFriends, tvAddBlackList;
	/**
	 * Both lists come from separately inflated copies of the same layout, so each is looked up by
	 * the same id inside its own inflated view.
	 */
	private SlideCutListView lvAddFriends, lvAddBlackList;
	private List<View> viewList;
	private View vAddFriends, vAddBlackList;
	private CustomViewPager viewpager;
	/**
	 * The blacklist loader stays null until page 1 is first selected. tab only becomes 1 in that
	 * same branch, so every use under tab == 1 finds it set.
	 */
	private UserCenterGetFriendHttp userCenterGetFriendHttp, userCenterGetBlackFriendHttp;
	/**
	 * These start empty and take the loader's names the first time they are needed while still
	 * empty.
	 */
	private List<String> friendNames, blackFriendNames;
	/**
	 * Stays true until the blacklist has been requested once, so later visits to page 1 do not
	 * fetch it again.
	 */
	private boolean flag = true;
	
	/**
	 * 0 means the friends page and 1 the blacklist page. The add dialog also sends it as the list
	 * type.
	 */
	private short tab = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_edit_friends_layout);
		
		// findViews must run first because init, click and viewpagerAdapter all use the views it
		// assigns.
		findViews();
		init();
		click();
		viewpagerAdapter();
		getFriendsList();
	}

	private void findViews(){
		imbtnBack = (ImageButton) findViewById(R.id.btn_back_three_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_three_tv);
		imgBtnAdd = (ImageButton) findViewById(R.id.imgbtn_three_click);
		tvAddFriends = (TextView) findViewById(R.id.tv_user_center_edit_friends_add_friend);
		tvAddBlackList = (TextView) findViewById(R.id.tv_user_center_edit_friends_blacklist);
		viewpager = (CustomViewPager) findViewById(R.id.user_center_editor_friends_viewpager);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent; the pager adapter is what shows them.
		vAddFriends = inflater.inflate(R.layout.user_center_edit_friedns_list_layout, null);
		lvAddFriends = (SlideCutListView) vAddFriends.findViewById(R.id.user_center_edit_friends_listView);
		vAddBlackList = inflater.inflate(R.layout.user_center_edit_friedns_list_layout, null);
		lvAddBlackList = (SlideCutListView) vAddBlackList.findViewById(R.id.user_center_edit_friends_listView);
	}
	
	private void init(){
		tvTitle.setText("编辑好友");
		
		friendNames = new ArrayList<String>();
		blackFriendNames = new ArrayList<String>();
	}
	
	
	/**
	 * 获取好友列表
	 */
	private void getFriendsList(){
		// "0" requests the friend list, matching tab 0 and the type sent when adding.
		userCenterGetFriendHttp = new UserCenterGetFriendHttp(this, lvAddFriends, "0");
		userCenterGetFriendHttp.getFriendsList();
	}
	
	
	/**
	 * 获取黑名单列表
	 */
	private void getBalckFriendsList(){
		userCenterGetBlackFriendHttp = new UserCenterGetFriendHttp(this, lvAddBlackList, "1");
		userCenterGetBlackFriendHttp.getFriendsList();
	}
	
	
	/**
	 * 删除好友
	 * @param friendName
	 */
	private void deleteFriend(String friendName, UserCenterGetFriendHttp userCenterGetFriendHttp, List<String> names, int position){
		UserCenterDeleteFriendHttp userCenterDeleteFriendHttp = new UserCenterDeleteFriendHttp(this, friendName, userCenterGetFriendHttp, names, position);
		userCenterDeleteFriendHttp.deleteFriend();
	}
	
	
	private void click(){
		imbtnBack.setOnClickListener(this);
		tvAddFriends.setOnClickListener(this);
		tvAddBlackList.setOnClickListener(this);
		lvAddFriends.setRemoveListener(this);
		lvAddBlackList.setRemoveListener(this);
		imgBtnAdd.setOnClickListener(this);
	}
	
	
	/**
	 *  viewpager适配器
	 */
	private void viewpagerAdapter(){
		viewList = new ArrayList<View>();
		viewList.add(vAddFriends);
		viewList.add(vAddBlackList);
		viewpager.setAdapter(new MyPagerAdapter(viewList));
		viewpager.setOnPageChangeListener(new MyPageListener());
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_three_activity:
			// Leaving by the back button reports RESULT_CANCELED to the caller.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.imgbtn_three_click:
			if(tab == 0){
				// If the local list is still empty, the names are taken from the loader before the
				// dialog gets them.
				if(friendNames.size() == 0){
					friendNames = userCenterGetFriendHttp.getFriendNames();
				}
				addFriendDialog(userCenterGetFriendHttp, friendNames);
			}else{
				if(blackFriendNames.size() == 0){
					blackFriendNames = userCenterGetBlackFriendHttp.getFriendNames();
				}
				addFriendDialog(userCenterGetBlackFriendHttp, blackFriendNames);
			}
			break;
		case R.id.tv_user_center_edit_friends_add_friend:
			viewpager.setCurrentItem(0);
			break;
		case R.id.tv_user_center_edit_friends_blacklist:
			viewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void removeItem(int position) {
		// isSlide is a static flag on the list class. Only a real slide deletes, and it is cleared
		// below in every case.
		if(SlideCutListView.isSlide){
			if(tab == 0){
				if(friendNames.size() == 0){
					friendNames = userCenterGetFriendHttp.getFriendNames();
				}
				// position indexes the name list directly, so that list must be in the same order
				// as the rows.
				deleteFriend(friendNames.get(position), userCenterGetFriendHttp, friendNames, position);
			}else{
				if(blackFriendNames.size() == 0){
					blackFriendNames = userCenterGetBlackFriendHttp.getFriendNames();
				}
				deleteFriend(blackFriendNames.get(position), userCenterGetBlackFriendHttp, blackFriendNames, position);
			}	
		}
		
		SlideCutListView.isSlide = false;
		// itemView is static on the list class. This shows its tv_coating child again after a
		// removal attempt.
		SlideCutListView.itemView.findViewById(R.id.tv_coating).setVisibility(View.VISIBLE);
	}
	
	class MyPageListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			if(position == 0){
				tab = 0;
				tvAddFriends.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
				tvAddBlackList.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				// The selected tab gets teal text and the pressed background, the other gets grey
				// text.
				tvAddFriends.setTextColor(Color.rgb(0x53, 0xbd, 0xbd));
				tvAddBlackList.setTextColor(Color.rgb(0x76, 0x76, 0x76));
			}else if(position == 1){
				tab = 1;
				// The blacklist loads once, on the first switch to page 1.
				if(flag){
					flag = false;
					getBalckFriendsList();
				}
				tvAddFriends.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvAddBlackList.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
				tvAddFriends.setTextColor(Color.rgb(0x76, 0x76, 0x76));
				tvAddBlackList.setTextColor(Color.rgb(0x53, 0xbd, 0xbd));
			}
		}
	}
	
	
	
	/**
	 * 添加好友的dialog
	 */
	private void addFriendDialog(final UserCenterGetFriendHttp userCenterGetFriendHttp, final List<String> names){
		// A new dialog is built on each tap of the add button.
		final Dialog popDialog = new Dialog(this, R.style.bottom_dialog);
		popDialog.setContentView(R.layout.user_center_add_friend_dialog_layout);
		final EditText userName = (EditText) popDialog.findViewById(R.id.user_center_add_friend_dialog_user_name);
		final EditText instructions = (EditText) popDialog.findViewById(R.id.user_center_add_friend_dialog_instructions);
		Button btnAdd = (Button) popDialog.findViewById(R.id.user_center_add_friend_add);
		Button btnCancle = (Button) popDialog.findViewById(R.id.user_center_add_friend_cancle);
		popDialog.show();
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkAccount(userName)){
					// tab + "" turns 0 into "0" and 1 into "1", the same type strings the loaders
					// use. The dialog stays open after this call.
					UserCenterAddFriendHttp userCenterAddFriendHttp = new UserCenterAddFriendHttp(UserCenterEditFriendsActivity.this, userName, instructions, tab + "" , userCenterGetFriendHttp, names);
					userCenterAddFriendHttp.addFriend();
				}
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
	}
	
	
	
	/**
	 * 验证输入是否合法
	 */
	@SuppressLint("NewApi")
	public boolean checkAccount(EditText edit) {
		boolean bool = true;
			// Trimming first means input of only spaces is rejected too. The error is shown on the
			// field, which takes focus.
			if (edit.getText().toString().trim().isEmpty()) {
				edit.setError("用户名不能为空");
				edit.requestFocus();
				bool = false;
			}
		return bool;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu statistics calls are paired, with onResume here and onPause below.
		StatService.onResume(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
