/*
 * Shows a WebView that loads a fixed page with JavaScript enabled, while a gongyi request runs
 * beside it. The reply is used only to close the loading dialog. The back key steps back through
 * the WebView's history before leaving, and tapping gongyiimg finishes the activity.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

public class ZY_WebViewActivity extends BaseActivity implements AsyncWebservice.ResponseHandler,
		View.OnClickListener {

	private WebView mwebView;
	private String url;

	@Inject
	private AsyncWebservice aws;
	private int id=1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_choujiang_layout);
		// The loading dialog opens before the WebView is set up. The gongyi reply, or its failure,
		// closes it.
		sendurl();
		ImageView img=(ImageView)findViewById(R.id.gongyiimg);
		img.setOnClickListener(this);
		initViews();
	}

	@Override
	protected void initViews() {
		// The page address is fixed here; nothing in this class changes it.
		url="http://www.baidu.com";
		mwebView=(WebView)findViewById(R.id.webView);
		mwebView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient, even one with no overrides, keeps link navigation inside this
		// WebView instead of passing it to a browser.
		mwebView.setWebViewClient(new WebViewClient(){
			
		});
		mwebView.loadUrl(url);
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
	private void sendurl() {
		showLoadingDialog();
		// Sends "1" with this activity as handler; both callbacks only close the dialog, and the
		// reply's content is not read.
		aws.gongyi("1", this);
	}
	
	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		System.out.println("shibai");
	}
	private class MyWebviewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			System.out.println("error" + failingUrl);
		}
		
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			System.out.println("zhiyuan" + url);
		}

	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to the previous page while there is history; on the first page the default
		// handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mwebView.canGoBack())

		{

			mwebView.goBack();
			return true;

		}

		return super.onKeyDown(keyCode, event);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The image acts as a close button.
		case R.id.gongyiimg:finish();
			break;

		default:
			break;
		}
	}

}
