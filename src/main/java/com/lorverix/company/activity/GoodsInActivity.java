/*
 * Lets the user fill in a goods listing form and attach up to four pictures before sending it to
 * the server. Tapping a picture slot sets flag to that slot (0 to 3) and opens a popup to take a
 * photo or pick one from the gallery. The result goes to a square crop, then to setPicToView,
 * which shows the bitmap in the slot and uploads a saved copy. Each upload reply stores its server
 * path in slotPaths and rebuilds PATH. On submit the form is validated and PATH is sent as the
 * factory field with the text fields. flag is the state shared across this chain of callbacks, and
 * the upload reply records its path under whatever flag holds when it arrives.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.CodeEntity;
import com.lorverix.company.entity.UploadImagEntity;
import com.lorverix.company.response.CodeResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.UploadImgResponse;
import com.lorverix.company.ui.SelectPicPopupWindow;
import com.lorverix.company.utils.FileUtil;
import com.lorverix.company.webservice.AsyncWebservice;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 商品入驻页面
 */
@ContentView(R.layout.goods_in_activity)
public class GoodsInActivity extends BaseActivity implements View.OnClickListener,
		AsyncWebservice.ResponseHandler {

	@InjectView(R.id.et_goodsname)
	private EditText mETGoodsName;// 商品名
	@InjectView(R.id.et_contact)
	private EditText mETContact;// 联系方式
	@InjectView(R.id.et_desc)
	private EditText mETGoodsDesc;// 商品详细介绍
	/**
	 * Index of the picture slot being edited: 0 to 3 match iv_good_one to iv_good_four, and -1
	 * means no slot has been tapped yet; it also forms part of the local image file names.
	 */
	int flag = -1;
	@InjectView(R.id.et_meom)
	private EditText mETMemo;// 备注信息
	@InjectView(R.id.iv_good_one)
	private ImageView iv_good_one;
	@InjectView(R.id.iv_good_two)
	private ImageView iv_good_two;
	@InjectView(R.id.iv_good_three)
	private ImageView iv_good_three;
	@InjectView(R.id.iv_good_four)
	private ImageView iv_good_four;
	@InjectView(R.id.ll_goodsin)
	private LinearLayout ll_goodsin;
	/**
	 * Created again on each slot tap; itemsOnClick closes it before acting on the chosen button.
	 */
	private SelectPicPopupWindow menuWindow;
	@InjectView(R.id.bt_submit)
	private Button mBtSubmit;// 提交入驻申请按钮
	/**
	 * These five values are read from the form (and PATH) only inside validationInPut, just before
	 * they are submitted.
	 */
	private String mGoodsName;// 商品名
	private String mContact;// 联系方式
	private String mDesc; // 商品描述
	private String mFactory;// 工厂信息
	private String mMemo;// 备忘录

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {
		// All five clickable views share onClick, which tells them apart by view id.
		mBtSubmit.setOnClickListener(this);
		iv_good_one.setOnClickListener(this);
		iv_good_two.setOnClickListener(this);
		iv_good_three.setOnClickListener(this);
		iv_good_four.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {

		// A null response leaves the loading dialog open and changes nothing.
		if (response != null) {
			dismissLoadingDialog();
			// Both the submit reply and each image upload reply arrive here; the response class
			// tells which call finished.
			if (response instanceof CodeResponse) {
				// Only code 1 with a result counts as a reply; the entity's isMsg flag then
				// decides success, and success closes the page.
				if (response.getCode() == 1 && response.getResult() != null) {
					CodeEntity code = (CodeEntity) response.getResult();
					if (code.isMsg()) {
						showShortToast(R.string.submit_success);
						finish();
					} else {
						showShortToast(R.string.submit_error);
					}
				} else {

					showShortToast(R.string.submit_error);
				}
			} else if (response instanceof UploadImgResponse) {
				// A failed upload leaves slotPaths and PATH as they were and shows no message.
				if (response.getCode() == 1 && response.getResult() != null) {
					UploadImagEntity uploadData = (UploadImagEntity) response
							.getResult();
					// A slot's new picture replaces the path of its old one.
					slotPaths.put(flag, uploadData.getPath());
					// TreeMap values come out in key order, so PATH follows slot order: uploads to
					// slot 2 then slot 0 give "pathOfSlot0;pathOfSlot2".
					PATH = TextUtils.join(";", slotPaths.values());
					System.out.println("提交地址" + PATH);
				}
			}
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		// Failures of both the submit call and an image upload land here and show the same
		// message.
		dismissLoadingDialog();
		showShortToast("添加商品信息失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_good_one:
			// The four slot cases differ only in the flag value they set.
			flag = 0;
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(ll_goodsin, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);

			break;

		case R.id.iv_good_two:
			flag = 1;
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(ll_goodsin, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.iv_good_three:
			flag = 2;
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(ll_goodsin, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_good_four:
			flag = 3;
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(ll_goodsin, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.bt_submit:// 商品提交按钮

			// The loading dialog is shown only after validation passes; either webservice callback
			// closes it.
			if (validationInPut()) {
				showLoadingDialog(R.string.loding);
				mAWs.saveGoodsMsg(mGoodsName, mContact, mDesc, mFactory, mMemo,
						this);
			}

			break;
		}
	}

	// 表单数据完整性与合法性验证
	private boolean validationInPut() {
		// Checks run in order (name, description, uploaded pictures, contact) and stop at the
		// first failure, showing one toast for it and returning false.
		boolean valid = false;
		mGoodsName = mETGoodsName.getText().toString().trim();
		mContact = mETContact.getText().toString().trim();
		mDesc = mETGoodsDesc.getText().toString().trim();
		// PATH stays null until an upload succeeds, so at least one picture must be uploaded
		// before the form can be submitted.
		mFactory = PATH;
		mMemo = mETMemo.getText().toString().trim();
		if (mGoodsName != null && !mGoodsName.equals("")) {
			if (mDesc != null && !mDesc.equals("")) {
				if (mFactory != null && !mFactory.equals("")) {
					// The contact is checked only after the other fields pass, and its result
					// becomes the method's result.
					valid = checkPhone(mContact);
				} else {
					showShortToast("厂家信息不能为空");
				}
			} else {
				showShortToast("商品详情不能为空");
			}
		} else {
			showShortToast(R.string.goods_name_not_null);
		}
		return valid;
	}

	private boolean checkPhone(String phone) {
		boolean valid = true;
		// String.matches needs the whole string to match. Landlines may be 4-8, 4-7 or 3-8 digits
		// around a hyphen, so "0755-1234567" passes and "010-1234567" fails; a mobile is 1 plus
		// ten digits, as in "10000000000".
		if (phone.matches("\\d{4}-\\d{8}|\\d{4}-\\d{7}|\\d{3}-\\d{8}")
				|| phone.matches("^1\\d{10}$")) {
		} else {
			valid = false;
			showShortToast(R.string.contact_format_error);
		}
		return valid;
	}

	// 为弹出窗口popupwindow实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is closed before either action runs, and also when a button with another
			// id is tapped.
			menuWindow.dismiss();
			switch (v.getId()) {

			case R.id.takePhotoBtn:

				Intent takeIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full photo to a file on external storage named from
				// IMAGE_FILE_NAME and flag, e.g. goodsImage2.jpg for slot 2; onActivityResult
				// builds the same path to read it back.
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								IMAGE_FILE_NAME + flag + ".jpg")));
				// 启动照相程序

				startActivityForResult(takeIntent,
						GoodsInActivity.REQUESTCODE_TAKE);

				break;
			case R.id.pickPhotoBtn:

				// The gallery reply carries the picked image's URI in its data.
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				// 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
				pickIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				// 启动从相册获取图片
				startActivityForResult(pickIntent,
						GoodsInActivity.REQUESTCODE_PICK);
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Local path of the cropped image saved by setPicToView; it is the file sent by uploadImg.
	 */
	private String urlpath;
	/**
	 * Shared by the camera output path and the path rebuilt in onActivityResult, so both must use
	 * this same prefix.
	 */
	private static final String IMAGE_FILE_NAME = "goodsImage";
	/**
	 * Server paths of uploaded images joined by ";" in slot order, e.g. "a.jpg" then "a.jpg;b.jpg"
	 * after an upload to a later slot. Null until the first upload succeeds; a slot's new upload
	 * replaces its old entry.
	 */
	String PATH;
	/** The server path of the image uploaded for each slot, by flag. */
	private Map<Integer, String> slotPaths = new TreeMap<Integer, String>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three request codes form a chain: pick or take leads to crop, and the crop result
		// leads to setPicToView.
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			// resultCode is not checked here; a cancelled pick returns null data, and the
			// NullPointerException from it is caught, so no crop starts.
			try {
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;

		case REQUESTCODE_TAKE:// 调用照相机
			// Cropping starts only when the photo was taken; it is read from the file given as
			// EXTRA_OUTPUT, whatever Intent the camera returns.
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/" + IMAGE_FILE_NAME + flag + ".jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;

		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			// A cancelled crop returns no data and leaves the slot unchanged.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */

	public void startPhotoZoom(Uri uri) {
		// The crop result, with return-data set, holds the bitmap itself in the "data" extra that
		// setPicToView reads.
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
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		// With no extras nothing is shown or uploaded.
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null, photo);
			// The cropped bitmap is saved as goodscanimage plus flag, and that local file is
			// uploaded. The returned server path takes the slot's place in PATH in onWebserviceSucceed.
			urlpath = FileUtil
					.saveFile(this, "goodscanimage" + flag + ".jpg", photo);
			// flag picks which of the four ImageViews shows the new bitmap.
			if (flag == 0) {
				iv_good_one.setImageDrawable(drawable);
			} else if (flag == 1) {
				iv_good_two.setImageDrawable(drawable);
			} else if (flag == 2) {
				iv_good_three.setImageDrawable(drawable);
			} else if (flag == 3) {
				iv_good_four.setImageDrawable(drawable);
			}
			// This dialog is closed by onWebserviceSucceed or onWebserviceException when the
			// upload finishes.
			showLoadingDialog("上传图片中");
			mAWs.uploadImg(urlpath, this);

		}
	}

	/**
	 * 请求相册
	 */
	private static final int REQUESTCODE_PICK = 0;
	/**
	 * 请求拍照
	 */
	private static final int REQUESTCODE_TAKE = 1;
	/**
	 * 请求裁剪
	 */
	private static final int REQUESTCODE_CUTTING = 2;
}
