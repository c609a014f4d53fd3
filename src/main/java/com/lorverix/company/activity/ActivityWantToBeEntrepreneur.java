/*
 * Screen that only shows the zy_chengweichuangyezhe layout through @ContentView. Every
 * BaseActivity hook it overrides is empty, so it wires no views, no events and no network
 * reactions.
 */
package com.lorverix.company.activity;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.zy_chengweichuangyezhe)
public class ActivityWantToBeEntrepreneur extends BaseActivity{
    @Override
    protected void initViews() {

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
}
