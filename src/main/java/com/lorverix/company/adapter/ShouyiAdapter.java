/*
 * Shows income records as single-text rows; CommonAdapter inflates item_text for each row and
 * hands each record to convert.
 */
package com.lorverix.company.adapter;

import android.content.Context;

import com.lorverix.company.R;
import com.lorverix.company.entity.WhichMoney;

import java.util.List;

/**
 * Earnings rows: each record's amount.
 */
public class ShouyiAdapter extends CommonAdapter<WhichMoney> {

	public ShouyiAdapter(Context context, List<WhichMoney> list) {
		super(context, list, R.layout.item_text);
	}

	@Override
	public void convert(ViewHolder helper, WhichMoney item) {
		// For example, money "12.5" reads 收益 ￥12.5.
		helper.setText(R.id.tv_item_text, "收益 ￥" + item.getMoney());
	}
}
