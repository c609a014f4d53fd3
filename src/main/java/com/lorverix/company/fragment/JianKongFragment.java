/*
 * Shows a screen of six tiles, three "city" and three "bight" entries. A click on any of them asks
 * the hosting BusAndWalkActivity to show a dialog saying no video data is available. onCreateView
 * inflates the layout and attaches all listeners, then stores the host activity reference that the
 * click handler uses.
 */
package com.lorverix.company.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorverix.company.BaseFragment;
import com.lorverix.company.R;
import com.lorverix.company.activity.BusAndWalkActivity;

public class JianKongFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private LinearLayout tv_city_one,tv_city_two,tv_city_three;
    private LinearLayout tv_bight_one,tv_bight_two,tv_bight_three;
    private BusAndWalkActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the container's layout params apply
        // and the fragment manager adds the view.
        view = inflater.inflate(R.layout.fragment_jiankong, container, false);
        initview();
        // The cast requires a BusAndWalkActivity host. Clicks can arrive only after this method
        // returns, so activity is set before onClick uses it.
        activity = (BusAndWalkActivity) getActivity();
        return view;
    }


    private void initview() {
        tv_city_one = (LinearLayout) view.findViewById(R.id.tv_city_one);
        tv_city_two = (LinearLayout) view.findViewById(R.id.tv_city_two);
        tv_city_three = (LinearLayout) view.findViewById(R.id.tv_city_three);
        tv_bight_one = (LinearLayout) view.findViewById(R.id.tv_bight_one);
        tv_bight_two = (LinearLayout) view.findViewById(R.id.tv_bight_two);
        tv_bight_three = (LinearLayout) view.findViewById(R.id.tv_bight_three);

        tv_city_one.setOnClickListener(this);
        tv_city_two.setOnClickListener(this);
        tv_city_three.setOnClickListener(this);

        tv_bight_one.setOnClickListener(this);
        tv_bight_two.setOnClickListener(this);
        tv_bight_three.setOnClickListener(this);
    }

    @Override
    protected void networkAvailable() {

    }

    @Override
    protected void networkUnavailable() {

    }

    @Override
    public void onClick(View v) {
        // All six tiles share one branch; other ids do nothing.
        switch (v.getId()) {
            case R.id.tv_city_one:
            case R.id.tv_city_two:
            case R.id.tv_city_three:
            case R.id.tv_bight_one:
            case R.id.tv_bight_two:
            case R.id.tv_bight_three:
                activity.showDialog("暂无视频数据");
                break;
        }
    }
}
