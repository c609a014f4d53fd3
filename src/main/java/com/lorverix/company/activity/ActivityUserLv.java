/*
 * User page showing the name and head image held in mLConfig. The user info block is visible only
 * when logged in. A tap on the "wantbe_hehuoren" text goes to ActivityWantToBeEntrepreneur for a
 * logged-in user and to LoginActivity otherwise.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.ui.MainTab;
import com.lorverix.company.webservice.AsyncLoadImg;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_user_lv)
public class ActivityUserLv extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.rl_showUserInfo)
    private RelativeLayout rlShowUserInfo;
    @InjectView(R.id.wantbe_hehuoren)
    private TextView tvWanteToHehuoren;
    @InjectView(R.id.civ_head)
    private CircleImageView mCIVHead;
    @InjectView(R.id.tv_user_name)
    private TextView mTVUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MainTab(this);
        initViews();
        initEvents();
        // Visibility is decided only here in onCreate, so it reflects the login state at the
        // moment the screen is created.
        setViewVisible();

    }

    private void setViewVisible(){
        if(isLogin()){
            rlShowUserInfo.setVisibility(View.VISIBLE);
        }else{
            rlShowUserInfo.setVisibility(View.GONE);
        }
    }
    /**
     * Login is checked again at click time, so the target depends on the state when tapped, not
     * when the screen was created.
     */
    private void setWantbe_hehuorenTvClick(){
        if(isLogin()){
            startActivityDefault(ActivityWantToBeEntrepreneur.class,null);
        }else {
            startActivityDefault(LoginActivity.class,null);
        }
    }
    @Override
    protected void initViews() {
        // Filled in whatever the login state; without a login the block holding these views is
        // hidden.
        mTVUserName.setText(mLConfig.getUserName());
        AsyncLoadImg.LogdingImager(mCIVHead,mLConfig.getHeadImg());
    }

    @Override
    protected void initEvents() {
        tvWanteToHehuoren.setOnClickListener(this);
    }

    @Override
    protected void networkAvailable() {

    }

    @Override
    protected void networkUnavailable() {

    }

    @Override
    public void onClick(View v) {
        // Only the wantbe_hehuoren id is handled, and any other view id does nothing.
        switch (v.getId()){
            case  R.id.wantbe_hehuoren:
                setWantbe_hehuorenTvClick();
                break;
        }
    }
}
