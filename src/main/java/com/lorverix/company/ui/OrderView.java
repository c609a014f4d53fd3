/*
 * Builds one order card from a Logistics record: order number, shop name and add time, plus a
 * three-step progress track whose dots, joining lines and step times are coloured by status.
 * Status 1 lights only the first step, 2 the first two and 3 all three. Any other value greys
 * every step and blanks every time. The record is kept as the view's tag.
 */
package com.lorverix.company.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.entity.Logistics;

public class OrderView extends FrameLayout implements View.OnClickListener{
	TextView transactionidTv,shopnameTv,addtimeTv,dealtimeNumTv,dealtimeTv;
	TextView receivetimeNumTv,receivetimeTv,sendtimeNumTv,sendtimeTv;
	ImageView receivetimeIv,sendtimeIv;
	/**
	 * Inflates the layout into this FrameLayout as its child before any lookup, since findViewById
	 * searches that inflated content.
	 */
	public OrderView(Context context, Logistics data) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.order_view_xml,this);
		
		receivetimeIv = (ImageView)findViewById(R.id.receivetime_iv);
		sendtimeIv = (ImageView)findViewById(R.id.sendtime_iv);
		
		transactionidTv = (TextView)findViewById(R.id.transactionid_tv);
		shopnameTv = (TextView)findViewById(R.id.shopName_tv);
		addtimeTv = (TextView)findViewById(R.id.addtime_tv);
		dealtimeNumTv = (TextView)findViewById(R.id.dealtime_num_tv);
		dealtimeTv = (TextView)findViewById(R.id.dealtime_tv);
		receivetimeNumTv = (TextView)findViewById(R.id.receivetime_num_tv);
		receivetimeTv = (TextView)findViewById(R.id.receivetime_tv);
		sendtimeNumTv = (TextView)findViewById(R.id.sendtime_num_tv);
		sendtimeTv = (TextView)findViewById(R.id.sendtime_tv);
		
		transactionidTv.setText("订单号："+data.getTransactionid());
		shopnameTv.setText("商家名称："+data.getShopname());
		addtimeTv.setText(data.getAddtime());
		
		// Each case sets every step graphic and time text, so no view is left at its layout
		// default. Example: status 2 turns the first two dots and the line to the second dot red,
		// leaves the third line and dot grey, and shows only the deal and receive times.
		switch (data.getStatus()) {
		case 1:
			dealtimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_red));
			
			
			receivetimeIv.setImageDrawable(getResources().getDrawable(R.drawable.o_line_gray));
			receivetimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_gray));
			sendtimeIv.setImageDrawable(getResources().getDrawable(R.drawable.o_line_gray));
			sendtimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_gray));
			
			dealtimeTv.setText(data.getDealtime());
			receivetimeTv.setText("");
			sendtimeTv.setText("");
			break;

		case 2:
			dealtimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_red));
			
			receivetimeIv.setImageDrawable(getResources().getDrawable(R.drawable.o_line_red));
			receivetimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_red));
			sendtimeIv.setImageDrawable(getResources().getDrawable(R.drawable.o_line_gray));
			sendtimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_gray));
			
			dealtimeTv.setText(data.getDealtime());
			receivetimeTv.setText(data.getReceivetime());
			sendtimeTv.setText("");
			break;
		case 3:
			dealtimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_red));
			
			receivetimeIv.setImageDrawable(getResources().getDrawable(R.drawable.o_line_red));
			receivetimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_red));
			sendtimeIv.setImageDrawable(getResources().getDrawable(R.drawable.o_line_red));
			sendtimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_red));
			
			dealtimeTv.setText(data.getDealtime());
			receivetimeTv.setText(data.getReceivetime());
			sendtimeTv.setText(data.getSendtime());
			break;
		// Catches 0, negative values and anything above 3 alike, showing an empty grey track.
		default:
			dealtimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_gray));
			
			receivetimeIv.setImageDrawable(getResources().getDrawable(R.drawable.o_line_gray));
			receivetimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_gray));
			sendtimeIv.setImageDrawable(getResources().getDrawable(R.drawable.o_line_gray));
			sendtimeNumTv.setBackground(getResources().getDrawable(R.drawable.o_point_gray));
			
			dealtimeTv.setText("");
			receivetimeTv.setText("");
			sendtimeTv.setText("");
			break;
		}
		// Lets click handlers read the Logistics record back from the view.
		setTag(data);
		// Registering the listener makes the card clickable, though its handler does nothing.
		setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
	}
}
