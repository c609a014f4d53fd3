/*
 * Displays a shop's web page inside an in-app WebView, with a percentage overlay while it loads.
 * The page address is the showurl of the CatererShopDetilEntity passed in the "shop_info" extra.
 * onCreate must read that entity before initViews runs, because initViews both configures the
 * WebView and starts the load from it. Tapping iv_choose forwards the same entity, under the same
 * key, to CaterReservationDetilActivity_Test.
 */
package com.lorverix.company.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.CatererShopDetilEntity;

import java.util.Timer;

import roboguice.inject.InjectView;

public class CaterReservationVR_Activity extends BaseActivity implements View.OnClickListener {
	private WebView web_vr;
	@InjectView(R.id.progress) private ProgressBar progress;
	@InjectView(R.id.ll_progress) private LinearLayout ll_progress;
	@InjectView(R.id.tv_progress) private TextView tv_progress;
	@InjectView(R.id.iv_choose) private ImageView iv_choose;
	@InjectView(R.id.tv_shop_name) private TextView tv_shop_name;
	private Timer timer;
	private CatererShopDetilEntity info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation_vr);
		// The WebView is looked up directly rather than injected, so it is only usable after
		// setContentView above.
		web_vr=(WebView) findViewById(R.id.web_vr);
		info = (CatererShopDetilEntity) getIntent().getSerializableExtra("shop_info");
		// Assumes the extra is present; info is used again in initViews and onClick.
		tv_shop_name.setText(info.shop_name);
		initViews();
		initEvents();

	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		/* 获取WebSettings, 获取WebView必须setting它的属性和状态 */ 
		WebSettings webSetting = web_vr.getSettings();  
		 webSetting.setAllowFileAccess(true);  
		 webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
		 webSetting.setSupportZoom(true);  
		 webSetting.setBuiltInZoomControls(true);  
		 webSetting.setUseWideViewPort(true); 
		 webSetting.setSupportMultipleWindows(false);
		 webSetting.setLoadWithOverviewMode(true);  
		 webSetting.setAppCacheEnabled(true);
		 webSetting.setDatabaseEnabled(true);   
		 webSetting.setDomStorageEnabled(true);  
		 webSetting.setJavaScriptEnabled(true);    
		 webSetting.setGeolocationEnabled(true);
		 // Page start shows the progress overlay and page finish hides it, so each navigation
		 // inside the view shows it again.
		 web_vr.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				ll_progress.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				ll_progress.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
        
        });
		 web_vr.setWebChromeClient(new WebChromeClient(){
				  @Override
				  public void onProgressChanged(WebView view, int newProgress) {
					  // newProgress runs from 0 to 100; a value of 45 shows as "45%".
					  tv_progress.setText(newProgress+"%");
				    super.onProgressChanged(view, newProgress);
				  }
		});
		 web_vr.loadUrl(info.showurl);
	}
	@Override
	protected void initEvents() {
		iv_choose.setOnClickListener(this);
	}
	@Override
	protected void networkAvailable() {
		
	}
	@Override
	protected void networkUnavailable() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_choose:
			Intent intent=new Intent(CaterReservationVR_Activity.this,CaterReservationDetilActivity_Test.class);
			Bundle bundle=new Bundle();
			// The next screen reads the entity back with the same "shop_info" key.
			bundle.putSerializable("shop_info", info);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
}
