/*
 * Loads a remote page whose address the opener passes in. Only initViews does any work; the event
 * and network callbacks are empty.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 活动详情：shows the page at the "url" extra; its links open inside the same view.
 */
@ContentView(R.layout.activity_huodong)
public class HuodongActivity extends BaseActivity {

	@InjectView(R.id.wv_huodong)
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		// Without a WebViewClient, link taps would be handed to an external browser. Setting the
		// client before loadUrl also keeps redirects of the first load in this view.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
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
