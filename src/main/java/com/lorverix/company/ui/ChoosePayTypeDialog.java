/*
 * Builds a payment-method dialog that cannot be closed by touching outside it. The close icon and
 * all four payment rows share the caller's listener, so the caller tells the choice apart by view
 * id and decides when to dismiss. The header shows the account's nickname and user name from
 * mLConfig, which must not be null. The spare-change and points lines are filled in only when a
 * UserScore is given.
 */
package com.lorverix.company.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorverix.company.LocalConfig;
import com.lorverix.company.R;
import com.lorverix.company.entity.UserScore;

public class ChoosePayTypeDialog extends Dialog {

    public ChoosePayTypeDialog(Context context) {
        super(context);
    }

    public ChoosePayTypeDialog(Context context, int theme, View.OnClickListener mOnClickListener, UserScore userscore, LocalConfig mLConfig) {
        super(context, theme);
        setContentView(R.layout.pay_type_layout);
        setCanceledOnTouchOutside(false);
        ImageView iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
        TextView tv_username = (TextView) findViewById(R.id.tv_user_name);
        TextView tv_userphone = (TextView) findViewById(R.id.tv_userphone);
        LinearLayout layout = (LinearLayout) findViewById(R.id.rad_choose);
        RelativeLayout rl_lingqian = (RelativeLayout) findViewById(R.id.rl_lingqian);
        RelativeLayout rl_jifen = (RelativeLayout) findViewById(R.id.rl_jifen);
        RelativeLayout rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        RelativeLayout rl_yinlian = (RelativeLayout) findViewById(R.id.rl_yinlian);
        ImageView iv_checkid_lingqian = (ImageView) findViewById(R.id.iv_checkid_lingqian);
        ImageView iv_checkid_jifen = (ImageView) findViewById(R.id.iv_checkid_jifen);
        ImageView iv_checkid_zhifubao = (ImageView) findViewById(R.id.iv_checkid_zhifubao);
        ImageView iv_checkid_yinlian = (ImageView) findViewById(R.id.iv_checkid_yinlian);
        TextView tv_liangqian = (TextView) findViewById(R.id.tv_lingqian);
        TextView tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        iv_cancle.setOnClickListener(mOnClickListener);
        rl_lingqian.setOnClickListener(mOnClickListener);
        rl_jifen.setOnClickListener(mOnClickListener);
        rl_zhifubao.setOnClickListener(mOnClickListener);
        rl_yinlian.setOnClickListener(mOnClickListener);
        // With a null userscore, the spare-change and points labels keep the text from the layout.
        if (userscore != null) {
            tv_liangqian.setText("可用零钱：" + userscore.getSparechange() + "元");
            tv_jifen.setText("可用积分:" + userscore.getAccountscore());
        }

        tv_username.setText(mLConfig.getNickName());
        // The account user name fills the field named for the phone number.
        tv_userphone.setText(mLConfig.getUserName());
    }

}
