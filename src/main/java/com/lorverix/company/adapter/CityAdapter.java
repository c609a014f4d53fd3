package com.lorverix.company.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.data.CityItem;

import java.util.List;

/**
 * Province or city spinner rows: each CityItem's name, in the screen's spinner row layout.
 */
public class CityAdapter extends CommonAdapter<CityItem> {

	public CityAdapter(Context context, List<CityItem> list) {
		super(context, list, R.layout.z_simple_spinner_item);
	}

	@Override
	public void convert(ViewHolder helper, CityItem item) {
		((TextView) helper.getConvertView()).setText(item.getName());
	}
}
