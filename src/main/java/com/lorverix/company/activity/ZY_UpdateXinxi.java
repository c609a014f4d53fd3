/*
 * Shows the logged-in user's profile values from mLConfig and lets the user change them. The
 * nickname, sign, age, sex, industry, position and password rows each open ModifyUserInfoActivity
 * with a "modify" extra, and the address row opens AddressManager. The avatar is changed in steps:
 * onClick shows SelectPicPopupWindow, itemsOnClick starts the camera or the gallery,
 * onActivityResult passes the image to startPhotoZoom, and the crop result goes to setPicToView.
 * setPicToView saves and uploads the bitmap, and onWebserviceSucceed stores the returned path and
 * sends it to editHeadImg. The request codes tie each activity result back to its step.
 */
package com.lorverix.company.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.UploadImagEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.ui.SelectPicPopupWindow;
import com.lorverix.company.utils.FileUtil;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import java.io.File;

import roboguice.inject.InjectView;

public class ZY_UpdateXinxi extends BaseActivity implements AsyncWebservice.ResponseHandler,
		View.OnClickListener {
	@InjectView(R.id.ll_nickname)
	private LinearLayout ll_nickname;
	@InjectView(R.id.ll_sign)
	private LinearLayout ll_sign;
	@InjectView(R.id.ll_age)
	private LinearLayout ll_age;
	@InjectView(R.id.ll_sex)
	private LinearLayout ll_sex;
	@InjectView(R.id.ll_industry)
	private LinearLayout ll_industry;
	@InjectView(R.id.ll_position)
	private LinearLayout ll_position;
	@InjectView(R.id.ll_dizhiguanli)
	private LinearLayout ll_dizhiguanli;
	@InjectView(R.id.ll_mimaxiugai)
	private LinearLayout ll_mimaxiugai;
	@InjectView(R.id.ll_head)
	private LinearLayout ll_head;
	@InjectView(R.id.civ_head)
	private CircleImageView headimg;
	@InjectView(R.id.setage)
	private TextView setage;
	@InjectView(R.id.setzhiwu)
	private TextView setzhiwu;
	@InjectView(R.id.sethangye)
	private TextView sethangye;
	@InjectView(R.id.setnickname)
	private TextView setnickname;
	@InjectView(R.id.setqianming)
	private TextView setqianming;
	@InjectView(R.id.setsex)
	private TextView setsex;
	@InjectView(R.id.tv_tuichu)
	private TextView tv_tuichu;
	// UPLOADIMG
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	/**
	 * onActivityResult switches on these codes, so they must stay distinct from each other.
	 */
	private static final int REQUESTCODE_TAKE = 1; // 拍照
	private static final int REQUESTCODE_PICK = 0;// 相册选图标记
	private static final int REQUESTCODE_CUTTING = 2; // 图片裁切标记
	private static final int LOGIN = 3;
	/**
	 * The avatar is redrawn through ALI with headimg and the stored head image value, in setxinxi,
	 * after editHeadImg succeeds and on a LOGIN result.
	 */
	@Inject
	AsyncLoadImg ALI;

	private Dialog dialog;
	private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
	private View mView; // 弹出框显示时所依附的视图
	/*
	 * 拍照按钮和从相册中获取按钮的点击事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// The popup is dismissed before the switch, so it closes whichever button was tapped;
		// menuWindow is always set in onClick before this listener can fire.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			// 拍照
			case R.id.takePhotoBtn:
				Intent takeIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to a fixed file on external storage, and the
				// REQUESTCODE_TAKE branch reads the same path back, so both must use
				// IMAGE_FILE_NAME.
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								IMAGE_FILE_NAME)));
				startActivityForResult(takeIntent, REQUESTCODE_TAKE);
				break;
			// 从相册选取
			case R.id.pickPhotoBtn:
				// The gallery returns its choice as a content URI in data.getData(), which the
				// REQUESTCODE_PICK branch reads.
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(pickIntent, REQUESTCODE_PICK);
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initViews and initEvents, because both use the layout's
		// views.
		setContentView(R.layout.zy_updatexinxi);
		// The screen's own window is the anchor passed to showAtLocation for the avatar popup.
		mView = getWindow().getDecorView();
		initViews();
		initEvents();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The edit screens save into mLConfig, so the fields are read again on return.
		if (isLogin()) {
			setxinxi();
		}
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// Only code 1 with a non-null result goes on to the second request; any other reply just
		// closes the dialog with no toast.
		if (response != null && response.getCode() == 1) {
			if (response.getResult() != null) {
				UploadImagEntity mHead = (UploadImagEntity) response
						.getResult();
				showLoadingDialog("正在设置头像..");
				// The new path is stored and saved locally before editHeadImg replies, so it stays
				// set even when that call fails.
				mLConfig.setHeadImg(mHead.getPath());
				SaveLocalConfig();
				// An inline handler receives this reply, so it does not come back into this method
				// and start another editHeadImg.
				mAWs.editHeadImg(mLConfig.getUserId(), mHead.getPath(),
						new AsyncWebservice.ResponseHandler() {

							@Override
							public void onWebserviceSucceed(Response<?> response) {
								dismissLoadingDialog();
								if (response != null && response.getCode() == 1) {
									showShortToast("修改成功");
									ALI.LogdingImager(headimg, mLConfig.getHeadImg());
								} else {
									showShortToast("修改失败");
								}
							}

							@Override
							public void onWebserviceException(Exception e) {
								dismissLoadingDialog();
								showShortToast("修改失败");
							}
						});
			}
		}

	}

	@Override
	public void onWebserviceException(Exception e) {
		// In this class the activity is passed as handler only to uploadImg, so this runs only
		// when the image upload fails.
		dismissLoadingDialog();
		showShortToast("上传失败");
	}

	@Override
	protected void initViews() {
		// If the user is not logged in, the fields stay unfilled and LoginActivity opens;
		// onRestart fills them on return once isLogin() is true.
		if (isLogin()) {
			setxinxi();
		} else {
			startActivity(LoginActivity.class, null);
		}
	}

	private void setxinxi() {
		// The avatar is loaded only for a non-empty value; otherwise the layout's default image
		// stays.
		if(mLConfig.getHeadImg()!=null&&!mLConfig.getHeadImg().equals("")){
			ALI.LogdingImager(headimg, mLConfig.getHeadImg());
		}
		
		// Each field shows its stored value, or a placeholder text when the value is null or
		// empty.
		if (mLConfig.getNickName() != null
				&& !mLConfig.getNickName().equals("")) {
			setnickname.setText(mLConfig.getNickName());
		} else {
			setnickname.setText("暂无昵称");
		}
		if (mLConfig.getSign_() != null && !mLConfig.getSign_().equals("")) {
			setqianming.setText(mLConfig.getSign_());
		} else {
			setqianming.setText("暂无签名");
		}
		// A missing age shows "0" instead of a placeholder word.
		if (mLConfig.getAge() != null && !mLConfig.getAge().equals("")) {
			setage.setText(mLConfig.getAge());
		} else {
			setage.setText("0");
		}
		// "1" gives one label and any other non-empty value, such as "2" or "0", gives the other;
		// null or empty gives a third.
		if (mLConfig.getSex() != null && !mLConfig.getSex().equals("")) {
			if(mLConfig.getSex().equals("1")){
				 setsex.setText("男");
			}else{
				setsex.setText("女");
			}
		} else {
			setsex.setText("保密");
		}
		if (mLConfig.getTrade() != null && !mLConfig.getTrade().equals("")) {
			sethangye.setText(mLConfig.getTrade());
		} else {
			sethangye.setText("暂无行业");
		}
		if (mLConfig.getJob() != null && !mLConfig.getJob().equals("")) {
			setzhiwu.setText(mLConfig.getJob());
		} else {
			setzhiwu.setText("暂无职务");
		}
	}

	@Override
	protected void initEvents() {
		ll_nickname.setOnClickListener(this);
		ll_age.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		ll_industry.setOnClickListener(this);
		ll_sign.setOnClickListener(this);
		ll_position.setOnClickListener(this);
		ll_mimaxiugai.setOnClickListener(this);
		headimg.setOnClickListener(this);
		ll_dizhiguanli.setOnClickListener(this);
		tv_tuichu.setOnClickListener(this);
		// This layout has no injected field, so it is looked up here; it and civ_head open the
		// same popup.
		RelativeLayout civ_head_rl = (RelativeLayout) this
				.findViewById(R.id.civ_head_rl);
		civ_head_rl.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.civ_head:
		// Both ids fall through to the same case, so tapping the image or its surrounding layout
		// behaves alike.
		case R.id.civ_head_rl:
			// 实例化自定义的头像编辑弹出框
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			// 显示弹出框
			menuWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// These rows start the same activity and differ only in the "modify" extra: nickname,
		// sign, age, sex, industry, position or pwd.
		case R.id.ll_nickname:
			intent = new Intent(this, ModifyUserInfoActivity.class);
			intent.putExtra("modify", "nickname");
			startActivity(intent);
			break;
		case R.id.ll_sign:
			intent = new Intent(this, ModifyUserInfoActivity.class);
			intent.putExtra("modify", "sign");
			startActivity(intent);
			break;
		case R.id.ll_age:
			intent = new Intent(this, ModifyUserInfoActivity.class);
			intent.putExtra("modify", "age");
			startActivity(intent);
			break;
		case R.id.ll_sex:
			intent = new Intent(this, ModifyUserInfoActivity.class);
			intent.putExtra("modify", "sex");
			startActivity(intent);
			break;
		case R.id.ll_industry:
			intent = new Intent(this, ModifyUserInfoActivity.class);
			intent.putExtra("modify", "industry");
			startActivity(intent);
			break;
		case R.id.ll_position:
			intent = new Intent(this, ModifyUserInfoActivity.class);
			intent.putExtra("modify", "position");
			startActivity(intent);
			break;
		case R.id.ll_dizhiguanli:
			startActivity(AddressManager.class, null);
			break;
		case R.id.ll_mimaxiugai:
			intent = new Intent(this, ModifyUserInfoActivity.class);
			intent.putExtra("modify", "pwd");
			startActivity(intent);
			break;
		case R.id.tv_tuichu:
			tuichu();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick delivers null data, and the resulting NullPointerException is caught
		// so nothing else happens; a cancelled capture is not cropped.
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			try {
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		case REQUESTCODE_TAKE:// 调用相机拍照
			// The camera result is checked against RESULT_OK, and the image is then read back from
			// the file the capture intent named.
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/" + IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			// Only null data is guarded here, and resultCode is not checked; setPicToView also
			// skips a result with no extras.
			if (data != null) {
				setPicToView(data);
			}
			break;
		case LOGIN:
			if (resultCode == RESULT_OK) {
				ALI.LogdingImager(headimg, mLConfig.getHeadImg());
			}
			break;
		}
	}

	/*
	 * 裁剪图片方法实现
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 300 by 300 pixels, and "return-data" true puts the bitmap
		// in the result extras under "data", the key setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	// 将进行剪裁后的图片显示到UI界面上
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null, photo);
			// The cropped bitmap is saved as temphead.jpg, and the returned path is kept in
			// urlpath and handed to uploadImg.
			urlpath = FileUtil.saveFile(this, "temphead.jpg", photo);
			// headimg shows the cropped image right away, before the upload or editHeadImg has
			// replied.
			headimg.setImageDrawable(drawable);
			showLoadingDialog("上传图片中");
			mAWs.uploadImg(urlpath, this);
		}
	}

	/**
	 * Holds the path of the last saved cropped image; setPicToView sets it and then uploads from
	 * it.
	 */
	private String urlpath;
}
