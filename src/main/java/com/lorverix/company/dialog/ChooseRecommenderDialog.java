/*
 * Modal dialog shown over NewGoodsDetailsActivity with two ways out: the go button runs the
 * activity's payORaddshopcar step with the stored pay type, and the cancel button opens the
 * recommender search screen for a result. controlTime locks the go button behind a countdown, and
 * both buttons stop that countdown before dismissing.
 */
package com.lorverix.company.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lorverix.company.R;
import com.lorverix.company.activity.NewGoodsDetailsActivity;
import com.lorverix.company.activity.SeacherGoodsRecommenderActivity;

import java.util.Timer;
import java.util.TimerTask;

public class ChooseRecommenderDialog extends Dialog {

	private Button btn_cancle;
	private Button btn_go;
	private NewGoodsDetailsActivity activity;
	/**
	 * Passed to payORaddshopcar on confirm; stays 0 unless setPaytype was called first.
	 */
	private int paytype;
	private Timer timer;
	private int second;
	public ChooseRecommenderDialog(Context context) {
		super(context);
	}

	/**
	 * Casts the context to NewGoodsDetailsActivity, so any other context throws
	 * ClassCastException; touching outside does not close this dialog.
	 */
	public ChooseRecommenderDialog(Context context, int theme) {
		super(context, theme);
		 activity=(NewGoodsDetailsActivity) context;
		 setContentView(R.layout.chooserecommender_dialog);
		 setCanceledOnTouchOutside(false);
		 btn_cancle=(Button)findViewById(R.id.btn_cancle);
		 btn_go=(Button) findViewById(R.id.btn_go);
		 initEvent();
	}
	
	public void setPaytype(int paytype){
		this.paytype=paytype;
	}
	
	/**
	 * Starts at 6 with a timer that fires at once and then every second, so the button shows 5, 4,
	 * 3, 2, 1 and becomes clickable at 0, about five seconds later. Views are changed inside
	 * runOnUiThread because they may only be touched on the UI thread.
	 */
	public void controlTime(){
		 	second=6;
		 	btn_go.setClickable(false);
		 	timer = new Timer();
			timer.schedule(new TimerTask(){
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() { 
		                 public void run() { 
		                	 second--;
		 					 btn_go.setText(second+"");
		 					 if(second == 0){
		 						btn_go.setText("确认跳过");
		 						btn_go.setClickable(true);
		 						timer.cancel();
		 						timer=null;
		 					}
		                	 
		                 } 
		            }); 
				}
			}, 0,1000);
	}
	
	private void initEvent(){
		btn_go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.payORaddshopcar(paytype);
				if(timer != null){
					timer.cancel();
				}
				dismiss();
			}
		});
		
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,SeacherGoodsRecommenderActivity.class);
				activity.startActivityForResult(intent, 999);
				if(timer != null){
					timer.cancel();
				}
				dismiss();
			}
		});
	}


}
