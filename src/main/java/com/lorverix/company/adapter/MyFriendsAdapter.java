package com.lorverix.company.adapter;

import android.content.Context;

import com.lorverix.company.R;
import com.lorverix.company.entity.Myfriend;

import java.util.List;

/**
 * Friend rows: each friend's nickname and how many friends that friend brought in.
 */
public class MyFriendsAdapter extends CommonAdapter<Myfriend> {

	public MyFriendsAdapter(Context context, List<Myfriend> list) {
		super(context, list, R.layout.item_text);
	}

	@Override
	public void convert(ViewHolder helper, Myfriend item) {
		helper.setText(R.id.tv_item_text, item.getNICKNAME() + "  推荐好友 " + (item.getList() == null ? 0 : item.getList().size()) + " 人");
	}
}
