/*
 * Builds three rows of tappable thumbnails from parallel drawable arrays, and shows the matching
 * full image in one of three preview views (iv_above, iv_below, iv_shoes) when a thumbnail is
 * tapped. The rows are filled in code inside LinearLayouts from the layout, so initViews must run
 * after setContentView. tv_clear empties all three previews and leaves the rows in place.
 */
package com.lorverix.company.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.utils.Tool;

import roboguice.inject.InjectView;

public class ModeVrActivity extends BaseActivity {
    @InjectView(R.id.iv_above)
    private ImageView iv_above;
    @InjectView(R.id.iv_below)
    private ImageView iv_below;
    @InjectView(R.id.iv_shoes)
    private ImageView iv_shoes;

    @InjectView(R.id.ll_shang)
    private LinearLayout ll_shang;
    @InjectView(R.id.ll_xia)
    private LinearLayout ll_xia;
    @InjectView(R.id.ll_shoes)
    private LinearLayout ll_shoes;

    @InjectView(R.id.tv_clear)
    private TextView tv_clear;

    /**
     * The arrays are paired by index: shangmode[i] is the thumbnail shown in the ll_shang row and
     * shang[i] is the image put into iv_above when it is tapped. xia/xiamode and shoes/shoesmode
     * pair the same way, so each pair must keep the same order.
     */
    private int[]shang={R.drawable.shangshen,R.drawable.shangshen1,R.drawable.shangshen2};
    private int[]xia={R.drawable.xiamian,R.drawable.xiamian1,R.drawable.xiamian2};
    private int[]shangmode={R.drawable.shangshen_mode,R.drawable.shangshen_mode1,R.drawable.shangshen_mode2};
    private int[]xiamode={R.drawable.xiamian_mode,R.drawable.xiamian_mode1,R.drawable.xiamian_mode2};
    private int[]shoes={R.drawable.shoes,R.drawable.shoes1,R.drawable.shoes2};
    private int[]shoesmode={R.drawable.shoes_mode,R.drawable.shoes_mode1,R.drawable.shoes_mode2};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before initViews because the loops add children to ll_shang, ll_xia
        // and ll_shoes, which come from activity_modevr.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modevr);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        for (int i = 0; i < shang.length; i++) {
            // The index is copied into a final local so each anonymous listener keeps its own
            // value, not the loop counter's last value.
            final int shangIndex = i;
            ImageView imageView = new ImageView(getApplicationContext());
            // Thumbnails in this row are 50 dp wide by 40 dp high, converted to pixels by
            // Tool.dp2px. The other two rows use 40 by 50. The 5 margins are raw pixels, not dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tool.dp2px(getApplicationContext(), 50), Tool
                    .dp2px(getApplicationContext(), 40));
            // FIT_XY stretches each drawable to fill the fixed box exactly, ignoring its aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            lp.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(shangmode[i]);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    iv_above.setImageResource(shang[shangIndex]);
                }
            });
            ll_shang.addView(imageView);
        }
        for (int j = 0; j < shang.length; j++) {
            final int xiaIndex = j;
            // Built the same way as the ll_shang row, but each tap sets iv_below from the xia
            // array.
            ImageView imageView = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tool.dp2px(getApplicationContext(), 40), Tool
                    .dp2px(getApplicationContext(), 50));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            lp.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(xiamode[j]);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    iv_below.setImageResource(xia[xiaIndex]);
                }
            });
            ll_xia.addView(imageView);
        }
        for (int h = 0; h < shoes.length; h++) {
            final int shoesIndex = h;
            // Built the same way again, with each tap setting iv_shoes from the shoes array.
            ImageView imageView = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tool.dp2px(getApplicationContext(), 40), Tool
                    .dp2px(getApplicationContext(), 50));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            lp.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(shoesmode[h]);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    iv_shoes.setImageResource(shoes[shoesIndex]);
                }
            });
            ll_shoes.addView(imageView);
        }
    }

    @Override
    protected void initEvents() {
        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // A ColorDrawable created with no colour draws nothing, so each preview goes
                    // blank. The thumbnails stay, so any item can be tapped again.
                    iv_above.setImageDrawable(new ColorDrawable());
                    iv_below.setImageDrawable(new ColorDrawable());
                    iv_shoes.setImageDrawable(new ColorDrawable());
            }
        });
    }

    /**
     * Network state changes have no effect on this screen.
     */
    @Override
    protected void networkAvailable() {

    }

    @Override
    protected void networkUnavailable() {

    }
}
