/*
 * Runs the signed-in user's personal-center screen. It fills in the name, signature and app
 * version, and asks the web service for order counts that appear as badges. Taps on each row open
 * other screens. Changing the avatar is a chain of steps: a popup offers camera or gallery, a crop
 * intent follows, the cropped bitmap is saved and uploaded, then the returned path is sent with
 * editHeadImg. The fragment is the response handler for both enterCenter and uploadImg, and
 * onWebserviceSucceed tells the two apart by response class. Login is checked when the view is
 * built and again on every tap.
 */
package com.lorverix.company.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.BaseFragment;
import com.lorverix.company.LocalConfig;
import com.lorverix.company.R;
import com.lorverix.company.activity.ActivityCollection;
import com.lorverix.company.activity.GoodsAddressActivity;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.activity.ModifyUserInfoActivity;
import com.lorverix.company.activity.MyFanliActivity;
import com.lorverix.company.activity.MyGroupActivity;
import com.lorverix.company.activity.OrderActivity;
import com.lorverix.company.activity.WalletActivity;
import com.lorverix.company.activity.ZY_JianYiActivity;
import com.lorverix.company.activity.ZY_MYFriendsActivity;
import com.lorverix.company.activity.ZY_ShouYiActivity;
import com.lorverix.company.activity.ZY_UpdateXinxi;
import com.lorverix.company.entity.My_Resouse;
import com.lorverix.company.entity.UploadImagEntity;
import com.lorverix.company.response.MY_ResouseResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.UploadImgResponse;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.ui.SelectPicPopupWindow;
import com.lorverix.company.utils.FileUtil;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import java.io.File;

import javax.annotation.Nullable;

import roboguice.inject.InjectView;

/**
 * Acts as the click listener for every view registered in initEvent and as the response handler
 * for enterCenter and uploadImg.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, AsyncWebservice.ResponseHandler {

	/**
	 * The camera writes its photo to this file in the external storage root, and the
	 * REQUESTCODE_TAKE branch rebuilds the same path to crop it, so both uses must name the same
	 * file.
	 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	/**
	 * These request codes go to startActivityForResult and are matched in onActivityResult; the
	 * four values must stay distinct or a result would land in the wrong branch.
	 */
	private static final int REQUESTCODE_PICK = 0;
	private static final int REQUESTCODE_TAKE = 1;
	private static final int REQUESTCODE_CUTTING = 2;
	private static final int LOGIN = 3;
	private View mView;
	private BaseActivity activity;
	private Dialog dialog;
	@InjectView(R.id.my_ll_dingdan)
	private LinearLayout my_ll_dingdan;
    @InjectView(R.id.my_integral)
    private TextView tvIntegral;
    @InjectView(R.id.ll_check_update)
    private LinearLayout llCheckUpdate;

	@InjectView(R.id.my_ll_money)
	private LinearLayout my_ll_money;

	@InjectView(R.id.my_ll_integral)
	private LinearLayout llayoutToIntegral;
	/**
	 * Handles the two buttons of the avatar popup. The popup is dismissed before either launch.
	 * menuWindow is assigned in onClick before the popup is shown, so it is set whenever this
	 * runs.
	 */
	private View.OnClickListener itemsOnClick =new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.takePhotoBtn:
				Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image into the file, so the result
				// intent carries no image and onActivityResult reads the file instead.
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
				startActivityForResult(takeIntent, REQUESTCODE_TAKE);
				break;
			case R.id.pickPhotoBtn:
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
	@InjectView(R.id.me_set_iv)
	private ImageView shezhi;
	@InjectView(R.id.me_shap_car)
	private TextView mTvShapCar;

	/*--------------------4个数量标识-------------------------*/
	@InjectView(R.id.mainnavi_num_1)
	private TextView num1;
	@InjectView(R.id.mainnavi_num_2)
	private TextView num2;
	@InjectView(R.id.mainnavi_num_3)
	private TextView num3;
	@InjectView(R.id.mainnavi_num_4)
	private TextView num4;
	/**
	 * The user id and head-image path are read from mLConfig, while name, signature and (in
	 * initresouse) the image to load come from mConfig.
	 */
	@Inject
	private LocalConfig mLConfig;
	/*--------------------4个布局-------------------------*/
	@InjectView(R.id.daifukuan)
	private LinearLayout daifukuan;
	@InjectView(R.id.daishouhuo)
	private LinearLayout daishouhuo;
	@InjectView(R.id.daipinjia)
	private LinearLayout daipinjia;
	@InjectView(R.id.tuihuanhuo)
	private LinearLayout tuihuanhuo;
	@InjectView(R.id.me_collectionliner)
	private LinearLayout me_collectionliner;
	@InjectView(R.id.ll_advice)
	private LinearLayout ll_advice;
	@InjectView(R.id.ll_shouyi)
	private LinearLayout ll_shouyi;
	@InjectView(R.id.tv_integralliner)
	private LinearLayout tv_integralliner;
	@InjectView(R.id.shouyi)
	private TextView shouyi;
	@InjectView(R.id.tuijianshu)
	private TextView tuijianshu;
	@InjectView(R.id.xiaoshoushu)
	private TextView xiaoshoushu;
	@InjectView(R.id.tixianshu)
	private TextView tixianshu;
	@InjectView(R.id.ll_tuijianshouyi)
	private LinearLayout ll_tuijianshouyi;
	@InjectView(R.id.ll_xiaoshoufencheng)
	private LinearLayout ll_xiaoshoufencheng;
	@InjectView(R.id.ll_gongyijijin)
	private LinearLayout ll_gongyijijin;
	@InjectView(R.id.gongyishu)
	private TextView gongyishu;
    @InjectView(R.id.ll_myfanli)
    private LinearLayout ll_myfanli;
	@InjectView(R.id.ll_myGroup)
	private LinearLayout ll_myGroup;
	@InjectView(R.id.ll_tixianzhichu)
	private LinearLayout ll_tixianzhichu;
	@InjectView(R.id.MYTUDI)
	private TextView MYTUDI;
	@InjectView(R.id.MYXUESHENG)
	private TextView MYXUESHENG;
	@Inject
	private LocalConfig mConfig;
	@InjectView(R.id.tv_username)
	private TextView mTVUserName;
	@InjectView(R.id.tv_integral)
	private TextView tv_integral;

	@InjectView(R.id.tv_signature)
	private TextView mTVSign;
	@InjectView(R.id.tv_logout)
	private TextView mTVLogout;
	@InjectView(R.id.vsersonName)
	private TextView tvVsersonName;
	@InjectView(R.id.me_collectionliner)
	private LinearLayout mTVCollecton;

	@InjectView(R.id.civ_head)
	private CircleImageView mCIVHead;

	@Inject
	private AsyncWebservice mAWs;
	@InjectView(R.id.user_type)
	private TextView user_type;

    /**
     * Set in initView from the package's PackageInfo and shown in the version label.
     */
    private String versionName;
    /**
     * Local path of the saved cropped avatar, sent to uploadImg.
     */
    private String urlpath;

	/**
	 * Assigned only from a successful MY_ResouseResponse; initresouse reads it, so it can only run
	 * after that response arrives.
	 */
	private My_Resouse my_Resouse;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The host must be a BaseActivity; the login check, loading dialogs, toasts and activity
		// launches below all go through it.
		activity = (BaseActivity) getActivity();
		// The view is kept in mView because it is the anchor for the avatar popup in onClick.
		mView = inflater.inflate(R.layout.fragment_userdata, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// When logged out, the login screen is requested with the LOGIN code, the host activity is
		// finished and initView is skipped. initEvent still runs in both cases, and onClick
		// repeats the login check.
		if (!activity.isLogin()) { // 如果没有登陆
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), LOGIN);
			activity.finish();
		} else {
			initView();
		}
		initEvent();
	}

	private void initView() {
		// The dialog stays up until onWebserviceSucceed or onWebserviceException dismisses it.
		activity.showLoadingDialog();
		mTVUserName.setText(mConfig.getUserName());
        // Asynchronous request; its MY_ResouseResponse comes back to onWebserviceSucceed, which
        // fills the badges through initresouse.
        mAWs.enterCenter(mLConfig.getUserId(), this);
		mTVSign.setText("个性签名：" + mConfig.getSign_());
		try {
			// If the package lookup throws NameNotFoundException, the trace is printed and the
			// version label keeps its old text.
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			versionName = packageInfo.versionName;
			tvVsersonName.setText("当前版本\tV" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void initSex() {
	}

	private void initresouse() {
		// The avatar loads only when a non-empty head-image path is stored.
		if (mLConfig.getHeadImg()!= null&&!mLConfig.getHeadImg().equals("")) {
			AsyncLoadImg.LogdingImager(mCIVHead, mConfig.getHeadImg());
		}
		// Each badge is written and made visible only for a non-zero count. A zero count leaves
		// the view as it was. For example, getNotPay() of 3 shows "3" in num1.
		if (my_Resouse.getNotPay() == 0) {
		} else {
			num1.setText(String.valueOf(my_Resouse.getNotPay()));
			num1.setVisibility(View.VISIBLE);
		}
		if (my_Resouse.getNotReceive() == 0) {
		} else {
			num2.setText(String.valueOf(my_Resouse.getNotReceive()));
			num2.setVisibility(View.VISIBLE);
		}
		if (my_Resouse.getNotComment() == 0) {
		} else {
			num3.setText(String.valueOf(my_Resouse.getNotComment()));
			num3.setVisibility(View.VISIBLE);
		}
		if (my_Resouse.getMarking() == 0) {
		} else {
			num4.setText(String.valueOf(my_Resouse.getMarking()));
			num4.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every tappable row is routed to this fragment's onClick; a view not registered here never
	 * reaches its switch.
	 */
	private void initEvent() {

		mTVCollecton.setOnClickListener(this);
		mTVLogout.setOnClickListener(this);
		mTvShapCar.setOnClickListener(this);
		mCIVHead.setOnClickListener(this);
		my_ll_dingdan.setOnClickListener(this);
		my_ll_money.setOnClickListener(this);
		daifukuan.setOnClickListener(this);
		daishouhuo.setOnClickListener(this);
		daipinjia.setOnClickListener(this);
		tuihuanhuo.setOnClickListener(this);
		me_collectionliner.setOnClickListener(this);
		ll_advice.setOnClickListener(this);
		tv_integralliner.setOnClickListener(this);
		ll_shouyi.setOnClickListener(this);
		shezhi.setOnClickListener(this);
		ll_tuijianshouyi.setOnClickListener(this);
		ll_gongyijijin.setOnClickListener(this);
		ll_tixianzhichu.setOnClickListener(this);
		ll_xiaoshoufencheng.setOnClickListener(this);
        llCheckUpdate.setOnClickListener(this);
        ll_myfanli.setOnClickListener(this);
		ll_myGroup.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {
	}

	@Override
	protected void networkUnavailable() {
	}

	@Override
	public void onClick(View v) {
		// Because initEvent registers the listeners even when logged out, each tap checks login
		// first and opens the login screen instead of acting.
		if(!activity.isLogin() ) {
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), LOGIN);
			return;
		}
		switch (v.getId()) {
		case R.id.tv_address:
			activity.startActivity(GoodsAddressActivity.class, null);
			break;
		// A new popup is built on each tap with itemsOnClick and shown at the bottom centre of
		// mView.
		case R.id.civ_head: // 更换头像
			menuWindow = new SelectPicPopupWindow(getActivity(),itemsOnClick);
			System.out.println(mView);
			menuWindow.showAtLocation(mView, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.tv_signature:
			Intent intent6 = new Intent(getActivity(), ModifyUserInfoActivity.class);
			intent6.putExtra("modify", "sign");
			startActivity(intent6);
			break;
		case R.id.me_collectionliner:
			getActivity().startActivity(
					new Intent(getActivity(), ActivityCollection.class));
			break;
		case R.id.ll_advice:
			Intent ll_advice=new Intent(getActivity(), ZY_JianYiActivity.class);
			startActivity(ll_advice);
			break;
		// The status extra picks the list OrderActivity opens. The order row passes 1, and the
		// four state rows below pass 2 to 5. The me_shap_car row passes no status.
		case R.id.my_ll_dingdan:
			Intent intent = new Intent(getActivity(), OrderActivity.class);
			intent.putExtra("status",1);
			startActivity(intent);
			break;
		case R.id.me_shap_car:
			getActivity().startActivity(
					new Intent(getActivity(), OrderActivity.class));
			break;
		case R.id.daifukuan:
			Intent daifukuan=new Intent(getActivity(), OrderActivity.class);
			daifukuan.putExtra("status", 2);
			startActivity(daifukuan);
			break;
		case R.id.daishouhuo:
			Intent daishouhuo=new Intent(getActivity(), OrderActivity.class);
			daishouhuo.putExtra("status", 3);
			startActivity(daishouhuo);
			break;
		case R.id.daipinjia:
			Intent daipinjia=new Intent(getActivity(), OrderActivity.class);
			daipinjia.putExtra("status", 4);
			startActivity(daipinjia);
			break;
		case R.id.tuihuanhuo:
			Intent tuihuanhuo=new Intent(getActivity(), OrderActivity.class);
			tuihuanhuo.putExtra("status", 5);
			startActivity(tuihuanhuo);
			break;
		// The msg extra, 1 to 5 across these five rows, picks which section ZY_ShouYiActivity
		// opens.
		case R.id.ll_shouyi:
			Intent ll_shouyi=new Intent(getActivity(), ZY_ShouYiActivity.class);
			ll_shouyi.putExtra("msg", 1);
			startActivity(ll_shouyi);
			break;
		case R.id.ll_tuijianshouyi:
			Intent ll_tuijianshouyi=new Intent(getActivity(), ZY_ShouYiActivity.class);
			ll_tuijianshouyi.putExtra("msg", 2);
			startActivity(ll_tuijianshouyi);
			break;
		case R.id.ll_gongyijijin:
			Intent ll_gongyijijin=new Intent(getActivity(), ZY_ShouYiActivity.class);
			ll_gongyijijin.putExtra("msg", 3);
			startActivity(ll_gongyijijin);
			break;
		case R.id.ll_tixianzhichu:
			Intent ll_tixianzhichu=new Intent(getActivity(), ZY_ShouYiActivity.class);
			ll_tixianzhichu.putExtra("msg", 4);
			startActivity(ll_tixianzhichu);
			break;
		case R.id.ll_xiaoshoufencheng:
			Intent ll_xiaoshoufencheng=new Intent(getActivity(), ZY_ShouYiActivity.class);
			ll_xiaoshoufencheng.putExtra("msg", 5);
			startActivity(ll_xiaoshoufencheng);
			break;
		case R.id.tv_integralliner:
			Intent tv_integralliner=new Intent(getActivity(), ZY_MYFriendsActivity.class);
			startActivity(tv_integralliner);
			break;
		case R.id.my_ll_money:
			Intent intentMony=new Intent(getActivity(), WalletActivity.class);
			startActivity(intentMony);
			break;

		case R.id.ll_check_update:
			checkUpdate();
			break;
		case R.id.ll_myGroup:
			startActivity(new Intent(getActivity(),MyGroupActivity.class));
			break;
		case R.id.ll_myfanli:
            startActivity(new Intent(getActivity(),MyFanliActivity.class));
			break;
		// The logout label opens ZY_UpdateXinxi; no session state is cleared here.
		case R.id.tv_logout:
			Intent shezhi=new Intent(getActivity(), ZY_UpdateXinxi.class);
			startActivity(shezhi);
			break;
        case R.id.tv_smyz:
            startActivity(new Intent(getActivity(),MyFanliActivity.class));
			Intent modifySign = new Intent(getActivity(), ModifyUserInfoActivity.class);
			modifySign.putExtra("modify", "sign");
			startActivity(modifySign);
			break;
		}

	}

	/**
	 * forceUpdate starts the check and the listener is registered right after. Status 0 toasts the
	 * new version and status 1 toasts that the app is current; any other status does nothing.
	 */
	private void checkUpdate() {
		UmengUpdateAgent.forceUpdate(activity);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
										 UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					// Any exception while reading updateInfo.version is only printed, so no toast
					// appears.
					try {
                        activity.showShortToast("最新版本号" + updateInfo.version);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1: // has no update
                    activity.showShortToast("您已是最新版本");
					break;
				default:
					break;
				}
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			// A cancelled pick returns null data, so data.getData() throws NullPointerException;
			// it is caught and nothing is cropped.
			try {
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();// 用户点击取消操作
			}
			break;
		case REQUESTCODE_TAKE:// 调用相机拍照
			// A cancelled capture leaves no new photo, so nothing is cropped.
			if (resultCode == Activity.RESULT_OK) {
				// The path is built the same way as the EXTRA_OUTPUT file so the crop gets the
				// photo the camera just wrote.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/" + IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			// A cancelled crop returns null data, which is skipped.
			if (data != null) {
				setPicToView(data);
			}
			break;
		case LOGIN:
            // Only a successful login fills the view here. Any other result leaves it empty.
            if (resultCode == Activity.RESULT_OK) {
                initView();
            }
            break;
		default:
			break;
		}
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// The crop is fixed at a 1:1 aspect and 300x300 pixels. return-data true makes the bitmap
		// come back in the result extras under "data", which setPicToView reads.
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

	private void setPicToView(Intent picdata) {
		// With no extras, nothing is saved, shown or uploaded.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The cropped bitmap is shown at once, before the upload finishes, using a drawable
			// built with no Resources.
			Drawable drawable = new BitmapDrawable(null, photo);
			// The bitmap is written to temphead.jpg, and the returned path is uploaded. The reply
			// reaches onWebserviceSucceed as an UploadImgResponse.
			urlpath = FileUtil.saveFile(getActivity(), "temphead.jpg", photo); // 头像
			mCIVHead.setImageDrawable(drawable);
			activity.showLoadingDialog("上传图片中");
			mAWs.uploadImg(urlpath, this);
		}
	}
	private SelectPicPopupWindow menuWindow;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		// The dialog is dismissed for every reply, including a null one, before the type checks.
		activity.dismissLoadingDialog();
		if (response != null) {
			if(response instanceof UploadImgResponse){
				// A code of 1 with a non-null result counts as success; any other reply is dropped
				// without a message.
				if(response.getCode()== 1 && response.getResult()!=null){
					UploadImagEntity mHead = (UploadImagEntity)response.getResult();
					activity.showLoadingDialog("正在设置头像..");
					// The new path is stored and saved before editHeadImg is sent, so it stays
					// whatever the edit returns.
					mLConfig.setHeadImg(mHead.getPath());
					activity.SaveLocalConfig();
					// The edit uses its own handler, so its reply skips the type checks above. On
					// code 1, initView runs again and reloads name, badges and avatar.
					mAWs.editHeadImg(mLConfig.getUserId(), mHead.getPath(), new AsyncWebservice.ResponseHandler() {
						
						@Override
						public void onWebserviceSucceed(Response<?> response) {
							activity.dismissLoadingDialog();
							if(response!=null && response.getCode()==1){
								activity.showShortToast("修改成功");
								initView();
							}else{
								activity.showShortToast("修改失败");
							}
						}
						@Override
						public void onWebserviceException(Exception e) {
							activity.dismissLoadingDialog();
							activity.showShortToast("修改失败");
						}
					});
				}
			}else if(response instanceof MY_ResouseResponse){
				// Only code 1 with a result updates my_Resouse and the badges; other replies
				// change nothing.
				if(response.getCode()==1 && response.getResult()!=null){
					my_Resouse= (My_Resouse) response.getResult();
					if(my_Resouse!=null){
						initresouse();
					}
				}
			}
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		// Failure handler for both enterCenter and uploadImg; it clears the dialog and shows one
		// message.
		activity.dismissLoadingDialog();
		activity.showShortToast("链接失败.");
	}
	/**
	 * Maps a numeric level string to a member label. For example, "5" gives 白金卡会员. Levels 1 and 2
	 * share a label, as do 3 and 4. Values outside 0 to 8 leave the text unchanged, and a
	 * non-numeric string makes Integer.parseInt throw NumberFormatException.
	 */
	private void setUserType(String levelStr) {
		int level=Integer.parseInt(levelStr);
		switch (level) {
			case 0:
				user_type.setText("普通会员");
				break;
			case 1:
				user_type.setText("银卡会员");
				break;
			case 2:
				user_type.setText("银卡会员");
				break;
			case 3:
				user_type.setText("金卡会员");
				break;
			case 4:
				user_type.setText("金卡会员");
				break;
			case 5:
				user_type.setText("白金卡会员");
				break;
			case 6:
				user_type.setText("钻石会员");
				break;
			case 7:
				user_type.setText("皇冠会员");
				break;
			case 8:
				user_type.setText("超级会员");
				break;
		}
	}
}
