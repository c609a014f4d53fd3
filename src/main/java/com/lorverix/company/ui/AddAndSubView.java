package com.lorverix.company.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity control built in code: a "-" button, the number and a "+" button. Each button changes
 * the number by one; every change of the number is reported, and the listener decides what a
 * number below 1 means.
 */
public class AddAndSubView extends LinearLayout {

	private int num;
	private Button subButton;
	private Button addButton;
	private TextView numText;
	private OnNumChangeListener onNumChangeListener;

	public AddAndSubView(Context context, int num) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		subButton = new Button(context);
		subButton.setText("-");
		numText = new TextView(context);
		numText.setGravity(Gravity.CENTER);
		numText.setMinEms(2);
		addButton = new Button(context);
		addButton.setText("+");
		addView(subButton);
		addView(numText);
		addView(addButton);
		subButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setNum(AddAndSubView.this.num - 1);
			}
		});
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setNum(AddAndSubView.this.num + 1);
			}
		});
		setNum(num);
	}

	public void setNum(int num) {
		this.num = num;
		numText.setText(String.valueOf(num));
		if (onNumChangeListener != null)
			onNumChangeListener.onNumChange(this, num);
	}

	public int getNum() {
		return num;
	}

	/** Background colours of the "-" and the "+" button. */
	public void setButtonBgColor(int subColor, int addColor) {
		subButton.setBackgroundColor(subColor);
		addButton.setBackgroundColor(addColor);
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		this.onNumChangeListener = onNumChangeListener;
	}

	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}
}
