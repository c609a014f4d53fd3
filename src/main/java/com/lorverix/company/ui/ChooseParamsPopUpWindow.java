/*
 * Shows a full-screen popup where the user picks one product variant and adjusts the purchase
 * quantity. initView lays the variants out in rows of three and collects one TextView per variant
 * in views, in the same order as mParamLists, so an index into one list matches the other.
 * Choosing a variant clears every selection through reset, marks the chosen entry checked, and
 * copies its price into both the popup and the caller's price label. Quantity edits write straight
 * into the shared AddAndSubView. addView records the starting count so the close button can roll
 * it back, and confirmation is left to the caller's listener.
 */
package com.lorverix.company.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverix.company.R;
import com.lorverix.company.entity.ParamList;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ChooseParamsPopUpWindow extends PopupWindow implements OnClickListener {

    private AddAndSubView addAndSubAdult;
    private Context context;

    private LinearLayout ll_content;
    int mlines;
    private ArrayList<TextView> views = new ArrayList<TextView>();
    int num;
    int startnum;
    private ImageView iv_cancle;
    private TextView tv_pic;
    private ArrayList<ParamList> mParamLists;
    private TextView tv_headparams;
    private ImageView iv_image;
    private TextView tv_price;
    private ImageView tv_jian;
    private ImageView tv_jia;
    private TextView tv_addnum;
    private TextView tv_queding;
    private View.OnClickListener mClickListener;

    public ChooseParamsPopUpWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * mParamList must hold at least one entry, because initView falls back to index 0 when no
     * entry is a default. textView is the caller's price label and is updated whenever a variant
     * is tapped.
     */
    public ChooseParamsPopUpWindow(Context ctx,
                                   ArrayList<ParamList> mParamList, AddAndSubView addAndSubAdult,
                                   OnClickListener mClickListener, TextView textView) {
        super(ctx);
        this.mParamLists = mParamList;
        this.addAndSubAdult = addAndSubAdult;
        this.context = ctx;
        this.mClickListener = mClickListener;
        tv_pic = textView;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.chooseparams_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // Alpha 60 of 255 on black gives a light translucent dim behind the content.
        setBackgroundDrawable(new ColorDrawable(Color.argb(60, 0, 0, 0)));
        setFocusable(true);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_headparams = (TextView) view.findViewById(R.id.tv_headparams);
        iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        tv_jian = (ImageView) view.findViewById(R.id.tv_jian);
        tv_jia = (ImageView) view.findViewById(R.id.tv_jia);
        tv_addnum = (TextView) view.findViewById(R.id.tv_addnum);
        tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);

        // The row count is the ceiling of size / 3; for 7 variants, 7 % 3 is 1, so mlines is 7 / 3
        // + 1 = 3.
        if (mParamLists.size() % 3 > 0) {
            mlines = (mParamLists.size() / 3 + 1);
        } else
            mlines = (mParamLists.size() / 3);

        for (int i = 0; i < mlines; i++) {
            // Copied into finals so each click listener remembers its own row and column; the
            // variant index is then row * 3 + column.
            final int mposition = i;
            LinearLayout childLayout = new LinearLayout(context);
            childLayout.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams lParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            childLayout.setLayoutParams(lParams);
            // Every row except the last holds three items, and the last row takes what remains.
            if (i < mlines - 1) {
                for (int j = 0; j < 3; j++) {
                    final int position = j;
                    View view2 = View.inflate(context, R.layout.param_item_layout, null);
                    final TextView tv_params = (TextView) view2.findViewById(R.id.tv_params);
                    LayoutParams lp = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    tv_params.setText(mParamLists.get(i * 3 + j).getAttribute());
                    view2.setLayoutParams(lp);
                    // Labels are added in variant order, so views.get(k) is the label for
                    // mParamLists.get(k); reset and the default loop rely on this.
                    views.add(tv_params);
                    childLayout.addView(view2);
                    tv_params.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // reset runs first, so only the tapped label and its entry end up
                            // selected and checked.
                            reset();
                            tv_params.setSelected(true);
                            mParamLists.get(mposition * 3 + position).setIschecked(true);
                            tv_headparams.setText("已选:" + tv_params.getText().toString());
                            tv_pic.setText("￥" + mParamLists.get(mposition * 3 + position).getPrice());
                            tv_price.setText("￥" + mParamLists.get(mposition * 3 + position).getPrice());
                            // A null or empty picture path skips loading, and the image shown
                            // before stays in place.
                            if (mParamLists.get(mposition * 3 + position).getPic() != null && !mParamLists.get(mposition * 3 + position).getPic().equals("")) {
                                AsyncLoadImg.LoadingImage(context, iv_image, mParamLists.get(mposition * 3 + position).getPic(), R.drawable.goods_empty);
                            }
                        }
                    });
                }
            } else {
                // The remaining count is size - (mlines - 1) * 3, which is 1 to 3. For 7 variants
                // that is 7 - 2 * 3 = 1; for 6 variants mlines is 2, so it is 6 - 3 = 3.
                for (int j = 0; j < mParamLists.size() - (mlines - 1) * 3; j++) {
                    final int position = j;
                    View view2 = View.inflate(context, R.layout.param_item_layout, null);
                    final TextView tv_params = (TextView) view2.findViewById(R.id.tv_params);
                    LayoutParams lp = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    view2.setLayoutParams(lp);
                    tv_params.setText(mParamLists.get(i * 3 + j).getAttribute());
                    views.add(tv_params);
                    childLayout.addView(view2);
                    tv_params.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reset();
                            tv_params.setSelected(true);
                            mParamLists.get(mposition * 3 + position).setIschecked(true);
                            tv_headparams.setText("已选:" + tv_params.getText().toString());
                            tv_pic.setText("￥" + mParamLists.get(mposition * 3 + position).getPrice());
                            tv_price.setText("￥" + mParamLists.get(mposition * 3 + position).getPrice());
                            if (mParamLists.get(mposition * 3 + position).getPic() != null && !mParamLists.get(mposition * 3 + position).getPic().equals("")) {
                                AsyncLoadImg.LoadingImage(context, iv_image, mParamLists.get(mposition * 3 + position).getPic(), R.drawable.goods_empty);
                            }
                        }
                    });
                }
            }
            ll_content.addView(childLayout);
        }
        // The loop does not stop at the first default, so every entry with isdefault 1 gets its
        // label selected, and the header and price end up showing the last such entry.
        boolean hasdefault = false;
        for (int i = 0; i < mParamLists.size(); i++) {
            if (mParamLists.get(i).getIsdefault() == 1) {
                hasdefault = true;
                views.get(i).setSelected(true);
                tv_headparams.setText("已选:" + mParamLists.get(i).getAttribute());
                tv_price.setText("￥" + mParamLists.get(i).getPrice());
                if (mParamLists.get(i).getPic() != null && !mParamLists.get(i).getPic().equals("")) {
                    AsyncLoadImg.LoadingImage(context, iv_image, mParamLists.get(i).getPic(), R.drawable.goods_empty);
                }

            }

        }
        // Without a default, the first variant is shown as selected and its picture is requested.
        if (!hasdefault) {
            views.get(0).setSelected(true);
            tv_headparams.setText("已选:" + mParamLists.get(0).getAttribute());
            AsyncLoadImg.LoadingImage(context, iv_image, mParamLists.get(0).getPic(), R.drawable.goods_empty);
            tv_price.setText("￥" + mParamLists.get(0).getPrice());
        }
        initEvent();
    }

    /**
     * Clears the visual selection on every label and the ischecked flag on every entry, so a later
     * tap leaves exactly one entry checked.
     */
    private void reset() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setSelected(false);
        }
        for (int i = 0; i < mParamLists.size(); i++) {
            mParamLists.get(i).setIschecked(false);
        }
    }

    private void initEvent() {
        iv_cancle.setOnClickListener(this);
        // The confirm button goes to the caller's listener rather than to this class, so the
        // caller reads the checked entry and the count from AddAndSubView.
        tv_queding.setOnClickListener(mClickListener);
        tv_jia.setOnClickListener(this);
        tv_jian.setOnClickListener(this);
    }

    /**
     * Call this before showing the popup. It copies the current count into the label and into
     * startnum, which the close button restores; startnum stays 0 until this runs.
     */
    public void addView() {
        tv_addnum.setText("" + addAndSubAdult.getNum());
        startnum = addAndSubAdult.getNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancle:
                // Closing discards quantity changes made while the popup was open by writing
                // startnum back to the shared counter.
                addAndSubAdult.setNum(startnum);
                tv_addnum.setText("" + startnum);
                dismiss();
                break;
            case R.id.tv_jian:
                // The count is parsed back from the label, so the label must hold an integer;
                // addView and both buttons only ever write integers there.
                num = Integer.valueOf(tv_addnum.getText().toString());
                num--;
                // The count cannot drop below 1: from 1 it becomes 0, a toast is shown, and the
                // count is set back to 1.
                if (num == 0) {
                    Toast.makeText(context, "商品数量不能为0", Toast.LENGTH_SHORT).show();
                    num = 1;
                }
                tv_addnum.setText("" + num);
                addAndSubAdult.setNum(num);
                break;
            case R.id.tv_jia:
                num = Integer.valueOf(tv_addnum.getText().toString());
                num++;
                tv_addnum.setText("" + num);
                addAndSubAdult.setNum(num);
                break;

            default:
                break;
        }

    }
}
