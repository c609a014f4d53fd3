/*
 * Asks for a recommender name in a dialog and keeps the result for the caller to read with
 * getrecommender after the dialog closes. The themed constructor inflates the layout, wires the
 * done, cancel and search controls to onClick, and starts recommender at the value passed in. Done
 * stores the typed text and closes only when that text is non-empty. Cancel sets recommender to
 * null before closing, so a null result means the user backed out.
 */
package com.lorverix.company.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverix.company.R;
import com.lorverix.company.activity.NewGoodsDetailsActivity;

public class AddRecommenderDialog extends Dialog implements View.OnClickListener {

    private EditText et_recommender;
    private TextView tv_done;
    private TextView tv_cancle;
    private String recommender;
    private NewGoodsDetailsActivity activity;
    private LinearLayout ll_recommenderlist;
    private FrameLayout fl_seacher;

    /**
     * Leaves the layout unset and every field null; only the three-argument constructor wires the
     * views.
     */
    public AddRecommenderDialog(Context context) {
        super(context);
    }

    public AddRecommenderDialog(Context context, int theme, String recommender) {
        super(context, theme);
        this.recommender = recommender;
        // The cast requires the context to be a NewGoodsDetailsActivity; any other context throws
        // ClassCastException here.
        this.activity = (NewGoodsDetailsActivity) context;
        setContentView(R.layout.dialog_recommender);
        setCanceledOnTouchOutside(false);
        et_recommender = (EditText) findViewById(R.id.et_recommender);
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        ll_recommenderlist = (LinearLayout) findViewById(R.id.ll_recommenderlist);
        fl_seacher = (FrameLayout) findViewById(R.id.fl_seacher);
        initEvent();
    }

    private void initEvent() {
        tv_done.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        fl_seacher.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_seacher:
                if (TextUtils.isEmpty(et_recommender.getText().toString())) {
                    Toast.makeText(activity, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_done:
                // The field is overwritten before the emptiness check, so a rejected empty entry
                // replaces the value passed to the constructor with an empty string.
                recommender = et_recommender.getText().toString();
                if (!TextUtils.isEmpty(recommender)) {
                    dismiss();
                } else {
                    Toast.makeText(getContext(), "推荐人不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_cancle:
                recommender = null;
                dismiss();
                break;
            default:
                break;
        }
    }

    private void seacherRecommender() {
    }

    public String getrecommender() {
        return recommender;
    }

}
