/*
 * Builds a home screen that loads an advertising list and then a list of category data, and shows
 * them as a self-advancing image gallery header above a goods list. onCreateView inflates the root
 * view once and starts the advertising query. onWebserviceSucceed handles each response type in
 * turn: it builds the header from the ads, then requests the category data, then fills the list
 * adapter. A Timer started in onResume posts a message every three seconds to a Handler that
 * advances the gallery selection, and onPause cancels it. Clicks on header tiles, the logo and the
 * search controls open other activities, switch MainActivity tabs, or send the user to login
 * first.
 */
package com.lorverix.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.lorverix.company.BaseFragment;
import com.lorverix.company.R;
import com.lorverix.company.activity.ActivityUserLv;
import com.lorverix.company.activity.GoodsInActivity;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.activity.MainActivity;
import com.lorverix.company.activity.ThroughTrainActivity;
import com.lorverix.company.activity.TrackingActivity;
import com.lorverix.company.activity.UserWithdrawalActivity;
import com.lorverix.company.adapter.GalleryIndexAdapter;
import com.lorverix.company.adapter.MianAdapter;
import com.lorverix.company.entity.AdvertisingEntity;
import com.lorverix.company.entity.GoodsEntity;
import com.lorverix.company.entity.MainClassData;
import com.lorverix.company.entity.NewMainData;
import com.lorverix.company.response.AdvertisingResponse;
import com.lorverix.company.response.NewMainClassDataResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.ui.DetailGallery;
import com.lorverix.company.utils.Tool;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

import roboguice.inject.InjectView;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements AsyncWebservice.ResponseHandler, View.OnClickListener {

    /**
     * Kept from onCreateView so init can inflate one indicator layout per ad.
     */
    private LayoutInflater inflater;
    private DetailGallery myGallery;
    private RadioGroup gallery_points;
    private RadioButton[] gallery_point;
    private MianAdapter adapter;// 显示首页列表的adapter
    private LinearLayout layout;
    /**
     * Header view inflated from head_viewpager. It holds the gallery, the indicator group and the
     * tile buttons, and initView adds it to the list as a header.
     */
    private View mView;
    /**
     * Cached across onCreateView calls so the layout is inflated and its data loaded only on the
     * first call.
     */
    private View rootView;
    /**
     * Set from the advertising response; its size fixes how many indicator dots init creates.
     */
    private List<AdvertisingEntity> mAdList;

    /**
     * Handed to MianAdapter in initView and filled in place by the category response.
     */
    private List<MainClassData> mainDatalList = new ArrayList<MainClassData>();

    @InjectView(R.id.et_search1)
    private EditText mETSearch; // 搜索的输入框编辑text

    private String name; // 商品名称

    @Inject
    private AsyncWebservice mAWs;

    @InjectView(R.id.ll_goods)
    private ListView mLVGoods;

    @InjectView(R.id.shangpuRel)
    private RelativeLayout shangpuRel;
    // 搜索按钮 点击搜索跳转搜索界面
    @InjectView(R.id.tv_search)
    private TextView tvSearch;

    @InjectView(R.id.tv_store)
    private TextView tvStore;
    @InjectView(R.id.iv_logo)
    private ImageView ivLogo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new empty list is assigned on every call, before the cached-view check below.
        mainDatalList = new ArrayList<MainClassData>();
        activity = (MainActivity) getActivity();
        this.inflater = inflater;
        // Only on first creation: inflate, show the loading dialog and start the advertising
        // query. Later calls reuse rootView with whatever it already shows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_fragment, null);
            activity.showLoadingDialog(R.string.loding);
            mAWs.queryMainAdvertising(this);
        }
        // The cached view may still be attached to the parent of an earlier creation, and a view
        // can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Runs once category data has arrived; mView already exists by then because initHeadView ran
     * on the earlier advertising response.
     */
    private void initView() {
        adapter = new MianAdapter(mainDatalList, getActivity());
        // The header is added before setAdapter, as older ListView versions require.
        mLVGoods.addHeaderView(mView);
        mLVGoods.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        time.cancel();

    }

    /**
     * 初始化headView
     */
    private void initHeadView() {
        // init must run before addEvn, because addEvn's listeners use the gallery and the dot
        // array that init creates.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.head_viewpager, null);
        init();
        addEvn();
    }

    void init() {
        myGallery = (DetailGallery) mView.findViewById(R.id.myGallery);
        gallery_points = (RadioGroup) mView.findViewById(R.id.galleryRaidoGroup);
        GalleryIndexAdapter adapter = new GalleryIndexAdapter(mAdList, getActivity());
        myGallery.setAdapter(adapter);
        // One dot per ad; an empty ad list gives no dots.
        gallery_point = new RadioButton[mAdList.size()];
        for (int i = 0; i < gallery_point.length; i++) {
            // Each dot is inflated inside a wrapper layout. It is removed from that layout before
            // being added to the group, because a view that still has a parent cannot be added
            // elsewhere.
            layout = (LinearLayout) inflater.inflate(
                    R.layout.gallery_icon, null);
            gallery_point[i] = (RadioButton) layout
                    .findViewById(R.id.gallery_radiobutton);
            // The dot's id equals its index, so the selection listener can check a dot by
            // position.
            gallery_point[i].setId(i);
            // A 10 dp square converted to pixels; the margins set below are plain pixel values.
            int wh = Tool.dp2px(getActivity(), 10.0F);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    wh, wh);
            gallery_point[i].setLayoutParams(layoutParams);
            layoutParams.setMargins(4, 0, 4, 0);
            // 设置不可用,使他无法点击
            gallery_point[i].setClickable(false);
            layout.removeView(gallery_point[i]);
            gallery_points.addView(gallery_point[i]);
        }
    }

    void addEvn() {
        myGallery.setOnItemClickListener(new MyOnItemClickListener());
        myGallery
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {

                        // The position is reduced modulo the dot count, so any gallery position
                        // maps onto a dot. With 3 ads, position 7 checks dot 1. The length check
                        // avoids dividing by zero when there are no ads.
                        if (gallery_point.length != 0)
                            gallery_points.check(gallery_point[position
                                    % gallery_point.length].getId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        if (mETSearch == null) {
            Toast.makeText(getActivity(), "null", Toast.LENGTH_SHORT).show();
        }
        // Focus swaps the two labels: the search button shows while the field is focused, and the
        // store button shows otherwise.
        mETSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvSearch.setVisibility(View.VISIBLE);
                    tvStore.setVisibility(View.GONE);
                } else {
                    tvSearch.setVisibility(View.GONE);
                    tvStore.setVisibility(View.VISIBLE);
                }
            }
        });

        // Every tile and button sends its clicks to onClick, which dispatches by view id.
        mView.findViewById(R.id.ll_lucky).setOnClickListener(this);
        mView.findViewById(R.id.ll_lv).setOnClickListener(this);
        mView.findViewById(R.id.ll_withdrawal).setOnClickListener(this);
        mView.findViewById(R.id.ll_class).setOnClickListener(this);
        mView.findViewById(R.id.ll_dingweigenzong).setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvStore.setOnClickListener(this);
        ivLogo.setOnClickListener(this);
        mETSearch.setOnClickListener(this);
    }



    @Override
    public void onResume() {
        // Each resume creates a new Timer, and onPause cancels it.
        autogallery();
        super.onResume();
    }



    // Gallery组件自动播放
    private Timer time;
    /**
     * Next gallery index. The timer thread writes it and the handler reads it on the thread that
     * created the handler.
     */
    private int position = 0;
    /**
     * Created with the fragment, so handleMessage runs on that thread's looper, where the gallery
     * can be changed.
     */
    final Handler handler_gallery = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Wraps past the end back to the first item. With 4 items and item 3 selected,
                    // the task sets 4 and this resets it to 0.
                    if (position >= myGallery.getCount()) {
                        position = 0;
                    }
                    myGallery.setSelection(position);
                    break;
            }
        }
    };

    private void autogallery() {
        time = new Timer();
        TimerTask task = new TimerTask() {
            // Runs on the Timer's own thread. It only reads the selection and posts message 2,
            // leaving the view change to the handler.
            public void run() {
                if (myGallery != null) {
                    Message message = new Message();
                    message.what = 2;
                    position = myGallery.getSelectedItemPosition();
                    position++;
                    handler_gallery.sendMessage(message);
                }
            }
        };
        // The first run comes after 3 s, then one run every 3 s.
        time.schedule(task, 3000, 3000);
    }

    /**
     * An ad click opens ThroughTrainActivity with id -2, passing the entity's _size as "position"
     * (0 if the item is null).
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AdvertisingEntity aeObject = (AdvertisingEntity) parent.getAdapter().getItem(position);
            int _size = 0;
            if (aeObject != null) {
                _size = aeObject.get_size();
            }
            Intent intent = new Intent(activity, ThroughTrainActivity.class);
            intent.putExtra("id", -2);
            intent.putExtra("position", _size);
            activity.startActivity(intent);
        }

    }

    @Override
    protected void networkAvailable() {
    }

    @Override
    protected void networkUnavailable() {
    }

    /**
     * Set in onCreateView by a cast, so the fragment has to be hosted by MainActivity.
     */
    private MainActivity activity;

    @Override
    public void onWebserviceSucceed(Response<?> response) {
        // The dialog is dismissed for every response, including ones ignored below.
        activity.dismissLoadingDialog();
        // Only code 1 with a non-null result is handled; anything else is dropped without a
        // message.
        if (response == null || response.getCode() != 1 || response.getResult() == null) {
            return;
        }

        if (response instanceof AdvertisingResponse) {
            // The category query is chained here, so it starts only after a successful advertising
            // response has built the header.
            mAdList = Arrays.asList((AdvertisingEntity[]) response.getResult());
            initHeadView();
            mAWs.queryMianClassData(this);
        } else if (response instanceof NewMainClassDataResponse) {
            // nodeList is serialised with Gson and parsed back as a MainClassData array to convert
            // its element type.
            List<MainClassData> temp = Arrays.asList(new Gson().fromJson(new Gson().toJson(((NewMainData) response.getResult()).nodeList), MainClassData[].class));
            if (temp != null) {
                // Cleared in place rather than replaced, so the list object passed to the adapter
                // stays the same.
                if (mainDatalList != null || mainDatalList.size() > 0) {
                    mainDatalList.clear();
                }
                GoodsEntity[] goods;
                // Categories with null or empty goods are skipped. Those with more than two keep
                // only the first two, so 5 goods become goods[0] and goods[1].
                for (int i = 0; i < temp.size(); i++) {
                    MainClassData classData = temp.get(i);
                    goods = classData.getClazz();
                    if (goods != null) {
                        if (goods.length > 0) {
                            if (goods.length > 2) {
                                GoodsEntity[] new_Goods = new GoodsEntity[]{goods[0], goods[1]};
                                classData.setClazz(new_Goods);
                            }
                            mainDatalList.add(classData);
                        }
                    }
                }
                // Builds the adapter over the filled list and attaches the header.
                initView();
            }
        }

    }

    @Override
    public void onWebserviceException(Exception e) {
        // A failed request dismisses the dialog and shows a load-failure toast; nothing retries
        // the query.
        activity.dismissLoadingDialog();
        activity.showShortToast("数据加载失败");
    }

    private View v;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // These tiles need a login. A guest gets LoginActivity for a result with request code
            // 1; a logged-in user goes to tab 4.
            case R.id.ll_lv:
                if (activity.isLogin()) {
                    activity.mTabHost.setCurrentTab(4);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.ll_withdrawal:
                if (activity.isLogin()) {
                    activity.startActivity(UserWithdrawalActivity.class, null);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.ll_lucky:
                // Opens ThroughTrainActivity with id -1, with no login check.
                intent = new Intent(activity, ThroughTrainActivity.class);
                intent.putExtra("id", -1);
                activity.startActivity(intent);
                break;
            case R.id.ll_dingweigenzong:
                if (activity.isLogin()) {
                    intent = new Intent(activity, TrackingActivity.class);
                    activity.startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.ll_class:
                // Switches MainActivity to tab 1 without a login check.
                activity.mTabHost.setCurrentTab(1);
                break;
            case R.id.iv_logo:
                startActivity(new Intent(getActivity(), ActivityUserLv.class));
                break;
            // Tapping the field shows the search button, the same as gaining focus.
            case R.id.et_search1:
                tvSearch.setVisibility(View.VISIBLE);
                tvStore.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                Toast.makeText(getActivity(), "sousuo", Toast.LENGTH_SHORT).show();
                // Restores the store button before running the search.
                tvSearch.setVisibility(View.GONE);
                tvStore.setVisibility(View.VISIBLE);
                search();
                break;
            case R.id.tv_store:
                intent = new Intent(getActivity(), GoodsInActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 点击搜索
    private void search() {
        // Non-empty text opens ThroughTrainActivity with "name" and id -1. Empty text opens
        // GoodsInActivity, the same as the store button.
        name = mETSearch.getText().toString();
        if (name != null && !name.equals("")) {
            Intent intent = new Intent(getActivity(), ThroughTrainActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("id", -1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), GoodsInActivity.class);
            startActivity(intent);
        }

    }
}
