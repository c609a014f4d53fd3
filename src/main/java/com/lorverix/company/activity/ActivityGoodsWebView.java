/*
 * Renders HTML text handed over by the opener instead of fetching a page. No base URL is given, so
 * relative links or images in that text have nothing to resolve against. The event and network
 * callbacks do nothing.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 商品参数：shows the goods detail HTML passed in the "path" extra.
 */
@ContentView(R.layout.activity_goods_webview)
public class ActivityGoodsWebView extends BaseActivity {

	@InjectView(R.id.wv_goods)
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		// A null base URL makes the WebView treat the extra as page content. The utf-8 encoding
		// keeps non-ASCII text such as Chinese readable.
		mWebView.loadDataWithBaseURL(null, getIntent().getStringExtra("path"), "text/html", "utf-8", null);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void networkAvailable() {
	}

	@Override
	protected void networkUnavailable() {
	}

}
