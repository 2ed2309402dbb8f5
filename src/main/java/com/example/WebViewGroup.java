package com.example;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

// h5 页面
public class WebViewGroup extends FrameLayout {
	private WebView wv;

	public WebViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		wv = new WebView(context);
		addView(wv);
		wv.loadUrl("http://appdl.example/h5");
	}

	public WebView getWv() {
		return wv;
	}
}
