/*
 * Shows a keypad popup for entering a message code, with a display field that cannot take focus.
 * The ten keys n0 to n9 and the back_input key all go to one caller-supplied listener. That
 * listener tells the keys apart by view id and edits the text through getEditText.
 */
package com.lorverix.company.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lorverix.company.R;

public class InputMsgCodePopupWindow extends PopupWindow {

    private View mMenuView;
    private EditText etInput;

    @SuppressLint("InflateParams")
    public InputMsgCodePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_input_megcode_popupwindow, null);
        // Nothing in this class changes the text, so the listener has to append or remove
        // characters itself.
        mMenuView.findViewById(R.id.n0).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.n1).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.n2).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.n3).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.n4).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.n5).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.n6).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.n7).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.n8).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.n9).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.back_input).setOnClickListener(itemsOnClick);
        etInput = (EditText) mMenuView.findViewById(R.id.etInput);
        // etInput cannot take focus, so its content changes only through code such as the keypad
        // listener.
        etInput.setFocusable(false);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        this.setAnimationStyle(R.style.PopupAnimation);
        // 0x80000000 is ARGB black at alpha 128, a half-transparent backdrop. The popup spans the
        // screen width and wraps its height.
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));

    }

    public EditText getEditText() {
        return etInput;
    }

}
