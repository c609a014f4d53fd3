/*
 * Adds a pull-to-refresh header to a ListView. The header is measured once and hidden by a
 * negative top padding equal to its height; dragging down while the first item is visible raises
 * that padding so the header slides into view. Three states set the header text: pulling, ready to
 * release once the drag passes the header height, and refreshing. Releasing while ready calls the
 * listener's onRefresh. The header then stays shown until OnRefreshComplete hides it and returns
 * to the pulling state. Each constructor casts the context to BaseActivity.
 */
package com.lorverix.company.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;

import java.util.Timer;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final int STATE_PULL_TO_REFRESH = 1;// 下拉刷新
    private static final int STATE_RELEASE_TO_REFRESH = 2;// 放手刷新
    private static final int STATE_REFRESHING = 3;// 正在刷新

    private View viewheader;
    /**
     * Natural header height in pixels; it is both the hiding padding and the drag distance needed
     * to reach the release state.
     */
    private int measuredHeight;
    private ImageView iv_headanima;
    /**
     * -1 means no start point has been recorded for the current gesture.
     */
    private int startY = -1;
    private AnimationDrawable animationDrawable;
    /**
     * Starts at the pulling state, value 1.
     */
    private int mCurrentState = 1;
    private TextView iv_time;
    private ProgressBar progressBar;
    private RotateAnimation animationUp;
    private RotateAnimation animationDown;
    private View footView;
    private ProgressBar footpregress;
    private TextView foottextview;
    private int measuredfootHeight;
    private boolean isLoadingMore;
    boolean isfirst = true;
    private int MeasureWidth;
    private TextView tv_title;
    private LinearLayout ll_bg;
    private SurfaceHolder holder;
    private HorizontalScrollView scr_bg;
    private Timer timer;
    private BaseActivity context;


    public RefreshListView(Context context) {
        super(context);
        this.context = (BaseActivity) context;
        initView();
        footView();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (BaseActivity) context;
        initView();
        footView();
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = (BaseActivity) context;
        initView();
        footView();

    }

    private void initView() {
        viewheader = View.inflate(getContext(), R.layout.list_refresh_head,
                null);
        this.addHeaderView(viewheader);
        int height = viewheader.getHeight();
        iv_headanima = (ImageView) viewheader.findViewById(R.id.iv_headanima);
        tv_title = (TextView) viewheader.findViewById(R.id.tv_title);
        // 手动测量
        viewheader.measure(0, 0);
        measuredHeight = viewheader.getMeasuredHeight();
        // A negative top padding equal to the height pushes the header fully above the list's top.
        viewheader.setPadding(0, -measuredHeight, 0, 0);

    }

    private void footView() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves are passed straight to the list, so the header cannot be
                // dragged.
                if (mCurrentState != STATE_REFRESHING) {
                    // If the down event was not seen here, the first move becomes the start point.
                    if (startY == -1) {
                        startY = (int) ev.getY();
                    }
                    int endY = (int) ev.getY();
                    int distance = endY - startY;
                    // 处于第一条的时候向下拉才允许刷新
                    if (distance > 0
                            && getFirstVisiblePosition() == 0) {
                        startAnima();
                        // Padding is the drag distance minus the header height. Example: a 120px
                        // header dragged 80px gives -40, partly shown, pulling; dragged 150px
                        // gives 30, fully shown with 30px above it, ready to release.
                        int Padding = distance - measuredHeight;
                        // The state changes only when the drag crosses the threshold, so the text
                        // is reset only on a crossing, not on every move.
                        if (Padding >= 0
                                && mCurrentState != STATE_RELEASE_TO_REFRESH) {
                            mCurrentState = STATE_RELEASE_TO_REFRESH;
                            refreshState();
                        } else if (Padding < 0
                                && mCurrentState != STATE_PULL_TO_REFRESH) {
                            mCurrentState = STATE_PULL_TO_REFRESH;
                            refreshState();
                        }
                        viewheader.setPadding(0, Padding, 0, 0);

                        // Consumes the move so the list does not scroll while the header is being
                        // pulled.
                        return true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Clears the start point so the next gesture measures from its own down event.
                startY = -1;
                if (mCurrentState == STATE_RELEASE_TO_REFRESH) {
                    mCurrentState = STATE_REFRESHING;
                    // Zero padding keeps the header fully visible while the refresh runs.
                    viewheader.setPadding(0, 0, 0, 0);
                    refreshState();
                    if (mlistener != null) {
                        mlistener.onRefresh();
                    }
                } else if (mCurrentState == STATE_PULL_TO_REFRESH) {
                    // Released before the threshold: the header is hidden again and no refresh
                    // starts.
                    viewheader.setPadding(0, -measuredHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置自身动画
     */
    private void startAnima() {
        // Fetched once on first use; the image's background must be an AnimationDrawable for this
        // cast.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) iv_headanima
                    .getBackground();
        }
        // Called on every downward move, not only on the first.
        animationDrawable.start();
    }

    /**
     * 取消自身动画
     */
    private void clearAnima() {
        // Stops the header animation and cancels the timer if one was set.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 根据state设置刷新状态文字
     */
    private void refreshState() {
        switch (mCurrentState) {
            // 1 下拉刷新
            case STATE_PULL_TO_REFRESH:
                tv_title.setText("下拉刷新...");
                break;
            // 2 放手刷新
            case STATE_RELEASE_TO_REFRESH:
                tv_title.setText("松开刷新...");
                break;
            // 3 正在刷新
            case STATE_REFRESHING:
                tv_title.setText("正在刷新...");
                break;
        }
    }

    // 刷新完成，隐藏自身头布局
    public void OnRefreshComplete() {
        // The owner must call this when its refresh finishes; until then the state stays
        // refreshing and new pulls are ignored.
        viewheader.setPadding(0, -measuredHeight, 0, 0);
        tv_title.setText("下拉刷新...");
        mCurrentState = STATE_PULL_TO_REFRESH;
        clearAnima();
    }

    /**
     * Both scroll callbacks are empty, and this class never registers itself as a scroll listener.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * May be null; the release handler checks for null before calling it.
     */
    private OnRefreshListener mlistener;

    /**
     * Only onRefresh is called in this class.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void loadermore();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mlistener = listener;
    }


}
