/*
 * Shows one stored string in a TextView. setContent must be called before the view is created,
 * because onCreateView copies content into the TextView once through initData. A later call
 * changes only the field.
 */
package com.cysavio.anhuitelecomservice.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;

public class JpushFragment extends Fragment {
	private TextView tvContent;
	private String content;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jpush_layout, null);
		tvContent = (TextView)view.findViewById(R.id.tv_jpush_content);
		initData();
		return view;
	}
	
	private void initData(){
		tvContent.setText(content);
	}
	/**
	 * Only stores the value; it is shown the next time onCreateView runs.
	 */
	public void setContent(String content){
		this.content = content;
	}
}
