/*
 * Shows a shop's hours, address and phone number from the fragment arguments and lets the user
 * call the shop. onResume picks the number to display and sets type, and the click handler dials
 * only when type shows that a real number is displayed.
 */
package com.lorverix.company.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.BaseFragment;
import com.lorverix.company.R;
import com.lorverix.company.entity.CatererShopDetilEntity;

public class ReservationShopDetilFragment extends BaseFragment implements
		View.OnClickListener {
	private View view;
	private TextView tv_shoptime;
	private TextView tv_adress;
	private TextView tv_call;
	private TextView tv_actioncall;
	private BaseActivity activity;
	/**
	 * 0 when tv_call holds a shop number, 1 when it holds the no-phone placeholder.
	 */
	int type = 0;

	public static ReservationShopDetilFragment getInstance(
			CatererShopDetilEntity shop_info) {
		ReservationShopDetilFragment reservationShopDetilFragment = new ReservationShopDetilFragment();
		Bundle bundle = new Bundle();
		bundle.putString("shophours", shop_info.shophours);
		bundle.putString("addr", shop_info.addr);
		bundle.putString("tel1", shop_info.tel1);
		bundle.putString("tel2", shop_info.tel2);
		reservationShopDetilFragment.setArguments(bundle);
		return reservationShopDetilFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cartershopdetil, container,
				false);
		tv_shoptime = (TextView) view.findViewById(R.id.tv_shoptime);
		tv_adress = (TextView) view.findViewById(R.id.tv_adress);
		tv_call = (TextView) view.findViewById(R.id.tv_call);
		tv_actioncall = (TextView) view.findViewById(R.id.tv_actioncall);
		// Draws the call link text underlined.
		tv_actioncall.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		activity = (BaseActivity) getActivity();
		initEnvent();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle info = getArguments();
		tv_shoptime.setText("营业时间: " + info.getString("shophours"));
		tv_adress.setText(info.getString("addr"));
		// tel1 is used when present, then tel2; with neither, the placeholder text is shown and
		// type 1 blocks calling.
		if (info.getString("tel1") != null) {
			tv_call.setText(info.getString("tel1"));
			type = 0;
		} else if (info.getString("tel2") != null) {
			tv_call.setText(info.getString("tel2"));
			type = 0;
		} else {
			tv_call.setText("暂无商家电话");
			type = 1;
		}
	}

	private void initEnvent() {
		tv_actioncall.setOnClickListener(this);

	}

	@Override
	protected void networkAvailable() {
	}

	@Override
	protected void networkUnavailable() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_actioncall:
			if (type==0) {
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission. The
				// number is read back from tv_call, so the dialed URI is "tel:" plus whichever
				// number onResume displayed.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + tv_call.getText().toString()));
				startActivity(intent);
			}else {
				activity.showShortToast("无商家电话！");
			}
			break;

		default:
			break;
		}
	}
}
