package com.lorverix.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.data.CityItem;

import java.util.List;

/**
 * Province or city spinner rows: each CityItem's name, in the screen's spinner row layout.
 */
public class CityAdapter extends BaseAdapter {

	private Context context;
	private List<CityItem> list;

	public CityAdapter(Context context, List<CityItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(context).inflate(R.layout.z_simple_spinner_item, parent, false);
		}
		view.setText(list.get(position).getName());
		return view;
	}
}
