/*
 * Wires the five tab views of a BaseActivity so that each click reopens MainActivity on a chosen
 * tab. The tab index goes in the intent extra "tab", numbered 0 to 4 in the order home, class,
 * sms, order, user.
 */
package com.lorverix.company.ui;

import android.content.Intent;
import android.view.View;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.activity.MainActivity;

public class MainTab implements View.OnClickListener {

    private View mHome;
    private View mClass;
    private View mSms;
    private View mOrder;
    private View mUser;
    private BaseActivity activity;

    public MainTab(BaseActivity activity) {
        this.activity = activity;
        // The activity's layout must contain all five ids; a missing one gives null, and the
        // setOnClickListener calls below then throw.
        mHome = activity.findViewById(R.id.ll_home);
        mClass = activity.findViewById(R.id.ll_class);
        mSms = activity.findViewById(R.id.ll_sms);
        mOrder = activity.findViewById(R.id.ll_order);
        mUser = activity.findViewById(R.id.ll_user);

        mHome.setOnClickListener(this);
        mClass.setOnClickListener(this);
        mSms.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        mUser.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        switch (v.getId()) {
            case R.id.ll_home:
                intent.putExtra("tab", 0);
                break;
            case R.id.ll_class:
                intent.putExtra("tab", 1);
                break;
            case R.id.ll_sms:
                intent.putExtra("tab", 2);
                break;
            case R.id.ll_order:
                intent.putExtra("tab", 3);
                break;
            case R.id.ll_user:
                intent.putExtra("tab", 4);
                break;
        }
        // The activity's mLConfig is cleaned before the new activity starts, the same way for
        // every tab.
        activity.mLConfig.clean();
        activity.startActivity(intent);
    }

}
