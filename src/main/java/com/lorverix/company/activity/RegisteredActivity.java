/*
 * Registers a new account from a phone number, a password, a verification code, an optional
 * referrer phone and an optional avatar, checking each field locally before calling mAWs.register.
 * Tapping the avatar opens a picker popup. A camera or gallery image then goes to the system crop
 * screen, and the cropped bitmap is saved, shown and uploaded. A successful upload sets mHead,
 * whose path is later sent with the registration. Sending a code starts a 60-second countdown on
 * the main-thread Handler. Upload and registration replies arrive in onWebserviceSucceed, and the
 * code reply arrives in zonWebserviceSucceed.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.CodeEntity;
import com.lorverix.company.entity.UploadImagEntity;
import com.lorverix.company.response.BaseResponse;
import com.lorverix.company.response.CodeResponse;
import com.lorverix.company.response.MsgResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.UploadImgResponse;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.ui.SelectPicPopupWindow;
import com.lorverix.company.utils.ContentUtils;
import com.lorverix.company.utils.FileUtil;
import com.lorverix.company.webservice.AsyncWebservice;

import java.io.File;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.registered_activity)
public class RegisteredActivity extends BaseActivity implements View.OnClickListener, AsyncWebservice.ResponseHandler,
		AsyncWebservice.BaseResponseHanlder {

	@InjectView(R.id.et_phone)
	private EditText mETPhone;
	@InjectView(R.id.et_password)
	private EditText mETPassword;
	@InjectView(R.id.et_code)
	private EditText mETCode;
	@InjectView(R.id.et_ecommended)
	private EditText mETRecom;

	@InjectView(R.id.bt_register)
	private Button mBTRegister;
	@InjectView(R.id.bt_send_code)
	private Button mBTSendCode;

	@InjectView(R.id.civ_head)
	private CircleImageView mCIVHead;

	/**
	 * These hold the trimmed input from the most recent register or sendMessage call.
	 */
	private String mPhone;
	private String mPassword;
	private String mRecommended;
	/**
	 * Set only from a successful reply in zonWebserviceSucceed.
	 */
	private String mCode;
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	/* 请求码 */
	private static final int REQUESTCODE_PICK = 0;
	private static final int REQUESTCODE_TAKE = 1;
	private static final int REQUESTCODE_CUTTING = 2;

	/**
	 * Seconds left on the send-code countdown; while it is above 0 the button has no click
	 * listener.
	 */
	private int loadTime = 0;
	private static final int LOAD_TIME = 60;
	private Handler handler = new Handler();
	/**
	 * Local path of the saved cropped avatar, handed to uploadImg.
	 */
	private String urlpath;

	/**
	 * Non-null only after an avatar upload succeeds; otherwise register sends null as the image
	 * path.
	 */
	private UploadImagEntity mHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first so the injected views exist before initEvents attaches
		// listeners to them.
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();

	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
		mCIVHead.setOnClickListener(this);
		mBTRegister.setOnClickListener(this);
		mBTSendCode.setOnClickListener(this);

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
		case R.id.bt_send_code: // 发送短信
			sendMessage();
			break;
		case R.id.civ_head: // 头像点击
			// A new popup is built on each tap, and menuWindow is assigned before it is shown
			// because itemsOnClick dismisses it through that field.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			// 设置layout在PopupWindow中显示的位置
			menuWindow.showAtLocation((View) findViewById(R.id.ll_registered), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.bt_register: // 注册
			register();
			break;

		}
	}

	// 注册
	private void register() {

		mPhone = mETPhone.getText().toString().trim();
		mPassword = mETPassword.getText().toString().trim();
		String code = mETCode.getText().toString().trim();
		mRecommended = mETRecom.getText().toString().trim();
		// The checks run in order and stop at the first failure with a toast, so no request is
		// sent until every one passes. For example, a 5-character password fails the length check,
		// while lengths 6 through 20 are accepted.
		if (TextUtils.isEmpty(mPhone))
			showShortToast("电话号码不能为空");
		else if (!ContentUtils.isPhone(mPhone))
			showShortToast("手机号错误");
		else if (TextUtils.isEmpty(mPassword))
			showShortToast("密码不能为空");
		else if (mPassword == null || mPassword.equals("") || mPassword.length() < 6 || mPassword.length() > 20) {
			showShortToast("密码错误密码必须大于6位小于20位");
		} else if (mRecommended != null && !mRecommended.equals("") && ContentUtils.isPhone(mRecommended) == false) {
			showShortToast("推荐人手机号码格式错误");
		} else if (TextUtils.isEmpty(code))
			showShortToast("验证码不能为空");
		else if (mHead != null) {
			// The loading dialog stays up until one of the response callbacks dismisses it.
			showLoadingDialog();
			mAWs.register(mPhone, mHead.getPath(), mPassword, code, mRecommended, this);
		} else {
			showLoadingDialog();
			mAWs.register(mPhone, null, mPassword, code, mRecommended, this);
		}
	}

	// 发送短信
	private void sendMessage() {
		mPhone = mETPhone.getText().toString().trim();
		if (TextUtils.isEmpty(mPhone))
			showShortToast("手机号不能为空");
		else if (ContentUtils.isPhone(mPhone)) {
			showShortToast("验证码已发送");
			// The label does not change until the first tick. That tick runs after 1 s and moves
			// 60 to 59, showing "59 s". Each tick reposts itself a second later and keeps the
			// listener detached. At 0 it restores the label and the listener and stops.
			loadTime = LOAD_TIME;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					loadTime--;
					if (loadTime > 0) {
						mBTSendCode.setText(loadTime + " s");
						mBTSendCode.setOnClickListener(null);

						handler.postDelayed(this, 1000);
					} else {
						mBTSendCode.setText("获取验证码");
						mBTSendCode.setOnClickListener(RegisteredActivity.this);
						handler.removeCallbacks(this);
					}
				}
			}, 1000);
			// The request goes out at once while the countdown runs, and its reply comes to
			// zonWebserviceSucceed.
			mAWs.sendcode(mPhone, "1", this);
		} else
			showShortToast("手机号错误");

	}

	// 选择图片框
	private SelectPicPopupWindow menuWindow;

	/*
	 * 为弹出窗口实现监听类 选择图片点击监听事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before either picker activity is launched.
			menuWindow.dismiss();

			switch (v.getId()) {
			// 拍照选取
			case R.id.takePhotoBtn:
				// 调用相机
				Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its full image to a fixed file on external storage, and the
				// REQUESTCODE_TAKE branch reads it back by the same name.
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
				startActivityForResult(takeIntent, REQUESTCODE_TAKE);
				break;
			// 选择相册照片
			case R.id.pickPhotoBtn:
				// The gallery returns the chosen image's URI in the result data, which is passed
				// on to cropping.
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(pickIntent, REQUESTCODE_PICK);
				break;
			default:
				break;
			}

		}

	};

	/**
	 * 方法描述：处理activity返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 响应各个按钮
		switch (requestCode) {
		// 用户单击选择相册照片时数据不正确会出错，加了个异常捕获，另做处理
		case REQUESTCODE_PICK:
			try {
				// When picking is cancelled, data is null and getData() throws. The exception is
				// caught so the activity simply returns without cropping.
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();// 用户点击取消操作
			}

			break;
		case REQUESTCODE_TAKE:
			// A cancelled capture leaves no new photo, so nothing is cropped.
			if (resultCode == RESULT_OK) {
				// This is the same path the camera intent was given as EXTRA_OUTPUT.
				File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
				// 对图片进行裁剪
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case REQUESTCODE_CUTTING:
			// A cancelled crop returns no data, and then the avatar is left as it was.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		// The crop request asks for a 1:1 aspect and a 300x300 output. return-data makes the
		// bitmap come back in the result extras under "data", where setPicToView reads it.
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

	/**
	 * 显示裁剪后的头像，保存并上传
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = (Bitmap) extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null, photo);
			// The bitmap is written to temphead.jpg, and the path FileUtil returns is what gets
			// uploaded.
			urlpath = FileUtil.saveFile(this, "temphead.jpg", photo);

			mCIVHead.setImageDrawable(drawable);

			showLoadingDialog("上传图片中");
			mAWs.uploadImg(urlpath, this);
		}
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		// Replies are routed by type, and code 1 with a non-null result counts as success. For
		// registration, code 2 means the phone is already registered. The loading dialog is
		// dismissed at the end on every path.
		if (response != null) {
			if (response instanceof UploadImgResponse) { // 上传头像的响应
				// If the upload fails, mHead keeps its previous value: null, or the last
				// successful upload.
				if (response.getCode() == 1 && response.getResult() != null) {
					mHead = (UploadImagEntity) response.getResult();
				}
			} else if (response instanceof CodeResponse) { // 注册的响应
				if (response.getCode() == 1 && response.getResult() != null) {
					CodeEntity entity = (CodeEntity) response.getResult();
					// 注册成功跳入登陆界面
					if (entity.getUser() != null) {

						showShortToast("注册成功");
						// After a successful registration, the login screen opens and this
						// activity finishes so the user cannot return to the filled form.
						startActivity(LoginActivity.class, null);
						finish();
					} else {
						showShortToast("注册失败");
						dismissLoadingDialog();
					}

				} else if (response.getCode() == 2) {

					showShortToast("该手机已注册，请更换手机号码");
				}
			}

		}
		dismissLoadingDialog();
	}

	@Override
	public void onWebserviceException(Exception e) {

		dismissLoadingDialog();
	}

	@Override
	public void zonWebserviceSucceed(BaseResponse<?> response) {
		dismissLoadingDialog();
		// The cast to MsgResponse relies on the code request being the only call that reports
		// through this handler.
		if (response != null && response.getJsonDataBean() != null) {
			MsgResponse res = (MsgResponse) response;

			if (res.getJsonDataBean().getCode() == 1) {

				mCode = res.getJsonDataBean().getResult().getCode();
			}
		}

	}

	@Override
	public void zonWebserviceException(Exception e) {
	}

}
