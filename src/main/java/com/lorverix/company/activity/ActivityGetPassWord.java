/*
 * Asks the server to send a forgotten password by text message to a phone number. A tap on the
 * send button checks the number and calls getPassword, and the reply's code picks the toast. On
 * success the button is locked while a Handler counts down from 90, updating the label each
 * second, and onDestroy removes any pending tick.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.StringResponse;
import com.lorverix.company.utils.ContentUtils;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 *<p>name: ActivityGetPassWord.java
 *<p>function: 忘记密码
 */
@ContentView(R.layout.activity_getpassword)
public class ActivityGetPassWord extends BaseActivity implements View.OnClickListener,
        AsyncWebservice.ResponseHandler {

    @InjectView(R.id.bt_send_code) private Button butSendCode;
    @InjectView(R.id.activity_getpassword_et_name) private EditText etPhone;
    /**
     * Seconds left in the lockout; set back to 90 when the countdown ends so the next success
     * starts again from the full time.
     */
    private int time=90;  //发送验证码倒计时
    private Runnable mRunnable;
    private Handler mHandler;// 计时器
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }
    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {
        butSendCode.setOnClickListener(this);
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
            case R.id.bt_send_code:
                getpass();
                break;
            default:
                break;
        }
    }
    /**
     *
     * 忘记密码
     */
    private void getpass() {
        // 手机号
        String mPhone = etPhone.getText().toString().trim();
        // Blank input is rejected before the format check and gets its own message; the request is
        // sent only for numbers that ContentUtils.isPhone accepts.
        if (TextUtils.isEmpty(mPhone)) {
            showShortToast("手机号不能为空");
            return;
        }
        if (ContentUtils.isPhone(mPhone)) {
            showLoadingDialog("发送验证码");
            mAWs.getPassword(mPhone, this);
        } else {
            showShortToast("手机号错误");
        }

    }
    // 网络访问成功
    @Override
    public void onWebserviceSucceed(Response<?> response) {
        if (response != null) {
            if (response instanceof StringResponse) {
                StringResponse mStringResponse = (StringResponse) response;
                int code = mStringResponse.getCode();
                dismissLoadingDialog();
                // Code 1 means the text was sent and starts the countdown, codes 2 and 3 show
                // their failure messages, and any other code closes the dialog with no toast.
                if (code == 1) {
                    showShortToast("密码找回成功，请查看短信");
                    myTimer();
                } else if (code == 2) {
                    showShortToast("密码找回失败");
                }else if (code == 3) {
                    showShortToast("您的帐号不存在，请检查帐号是否输入正确");
                }
            }
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onWebserviceException(Exception e) {
        showShortToast("密码找回失败");
        dismissLoadingDialog();

    }
    /**
     *
     * 计时器
     */
    private void myTimer() {
        if (mHandler == null)
            mHandler = new Handler();
        butSendCode.setClickable(false);
        // The label first shows the bare number 90; the first tick runs a second later and shows
        // the remaining-seconds text for 89, then one more each second down to 0.
        butSendCode.setText(String.valueOf(time));
        mRunnable = new Runnable() {

            @Override
            public void run() {
                if (time != 0) {
                    time--;
                    butSendCode.setText("剩余" + String.valueOf(time) + "秒");
                    mHandler.postDelayed(this, 1000);
                } else {
                    // Reached one tick after the label shows 0, about 91 seconds after success;
                    // the runnable is not posted again, so the loop ends here.
                    time = 90;
                    butSendCode.setText("找回密码");
                    butSendCode.setClickable(true);
                    mHandler.removeCallbacks(mRunnable);
                }
            }

        };
        mHandler.postDelayed(mRunnable, 1000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            if (mRunnable != null) {
                // Removing the pending tick stops the runnable from updating the button after the
                // activity is gone.
                mHandler.removeCallbacks(mRunnable);
            }
        }
    }

}
