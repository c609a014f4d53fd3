/*
 * Wraps a Dialog that shows a progress message with a frame animation and keeps the animation in
 * step with visibility. show starts the animation after showing the dialog, and dismiss stops it
 * before closing.
 */
package com.lorverix.company.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverix.company.R;

public class LoadingDialog {

    private AnimationDrawable animationDrawable;
    private Dialog dialog;
    private ImageView iv_anima;
    private TextView txtInfo;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lParams = window.getAttributes();
        // Dims the window behind the dialog by 40 percent, and outside touches do not close it.
        lParams.dimAmount = 0.4f;
        window.setAttributes(lParams);
        dialog.setCanceledOnTouchOutside(false);
        iv_anima = (ImageView) dialog.findViewById(R.id.iv_anima);
        txtInfo = (TextView) dialog.findViewById(R.id.textView_progress);

    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
        startAnima();
    }

    public void dismiss() {
        if (dialog != null) {
            clearAnima();
        }
        dialog.dismiss();
    }

    public void setText(String text) {
        // A null text is ignored and the previous message stays.
        if (text != null) {
            txtInfo.setText(text);
        }

    }

    public boolean isShowing() {
        return (dialog != null) ? dialog.isShowing() : false;
    }

    private void startAnima() {
        if (animationDrawable == null) {
            // The animation comes from the ImageView's background, so the layout must give
            // iv_anima an AnimationDrawable background. It is fetched on the first show and reused
            // on later shows.
            animationDrawable = (AnimationDrawable) iv_anima.getBackground();
        }
        animationDrawable.start();
    }

    private void clearAnima() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

}
