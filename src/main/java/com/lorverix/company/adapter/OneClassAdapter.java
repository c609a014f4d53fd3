package com.lorverix.company.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.lorverix.company.R;
import com.lorverix.company.entity.OneClassEntity;

import java.util.List;

/**
 * First-level class names; the selected row (the first one until another is set) is white on
 * the grey list.
 */
public class OneClassAdapter extends CommonAdapter<OneClassEntity> {

	private int selectedPosition = 0;

	public OneClassAdapter(Context context, List<OneClassEntity> list) {
		super(context, list, R.layout.item_text);
	}

	@Override
	public void convert(ViewHolder helper, OneClassEntity item) {
		helper.setText(R.id.tv_item_text, item.getChannelName());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.parseColor("#eeeeee"));
		return view;
	}

	/** Takes effect when the list is redrawn. */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
