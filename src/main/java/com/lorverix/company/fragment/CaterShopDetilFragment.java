/*
 * Shows a caterer's opening hours, address and phone number, and places a call when the underlined
 * call link is tapped. The factory stores four shop strings in the arguments. onResume reads them,
 * shows tel1, else tel2, else a placeholder, and records in type whether a number was found.
 * onClick relies on that type and on the text currently in tv_call to build the tel: URI.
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

import com.lorverix.company.BaseFragment;
import com.lorverix.company.R;
import com.lorverix.company.activity.CatererDetilActivity;
import com.lorverix.company.entity.CatererShopDetilEntity;

public class CaterShopDetilFragment extends BaseFragment implements View.OnClickListener {
	private TextView tv_shoptime, tv_adress, tv_call, tv_actioncall;
	private CatererDetilActivity activity;
	private View view;
	int type = 0;// type为0代表有电话，为1代表没有电话；

	public static CaterShopDetilFragment getInstance(CatererShopDetilEntity shop_info) {
		CaterShopDetilFragment f = new CaterShopDetilFragment();
		Bundle bundle = new Bundle();
		bundle.putString("shophours", shop_info.shophours);
		bundle.putString("addr", shop_info.addr);
		bundle.putString("tel1", shop_info.tel1);
		bundle.putString("tel2", shop_info.tel2);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cartershopdetil, container, false);
		tv_shoptime = (TextView) view.findViewById(R.id.tv_shoptime);
		tv_adress = (TextView) view.findViewById(R.id.tv_adress);
		tv_call = (TextView) view.findViewById(R.id.tv_call);
		tv_actioncall = (TextView) view.findViewById(R.id.tv_actioncall);
		tv_actioncall.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		// The cast requires a CatererDetilActivity host, whose toast helper onClick uses.
		activity = (CatererDetilActivity) getActivity();
		initEnvent();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle info = getArguments();
		tv_shoptime.setText("营业时间: " + info.getString("shophours"));
		tv_adress.setText(info.getString("addr"));
		// tel1 takes priority over tel2, and only a null value counts as missing. type is reset on
		// each resume, so it always matches the text now shown.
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
			if (type == 0) {
				// ACTION_CALL dials directly instead of opening the dialer, which on Android needs
				// the CALL_PHONE permission. The number is read back from tv_call, so it is
				// whichever of tel1 or tel2 onResume displayed.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + tv_call.getText().toString()));
				startActivity(intent);
			} else {
				activity.showShortToast("无商家电话！");
			}
			break;
		}
	}
}
