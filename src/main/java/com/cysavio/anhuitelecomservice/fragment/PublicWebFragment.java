package com.cysavio.anhuitelecomservice.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cysavio.anhuitelecomservice.R;

/**
 * 公共的网页Fragment
 */
public class PublicWebFragment extends Fragment {
	private WebView webview;
	private String webUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.public_web_fragment_layout, null);
		webview = (WebView) view.findViewById(R.id.public_web_fragment_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 在本WebView中打开链接
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(webUrl);
		return view;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public WebView getWebview() {
		return webview;
	}
}
