package com.lorverix.company.adapter;

import com.lorverix.company.R;
import com.lorverix.company.activity.MyGroupActivity;
import com.lorverix.company.entity.UserGroupList;

import java.util.List;

/**
 * Rows of the user's groups. UserGroupList carries no fields, so each row is only a labelled
 * entry to tap.
 */
public class UserGroupAdapter extends CommonAdapter<UserGroupList> {

	public UserGroupAdapter(List<UserGroupList> list, MyGroupActivity activity) {
		super(activity, list, R.layout.item_text);
	}

	@Override
	public void convert(ViewHolder helper, UserGroupList item) {
		helper.setText(R.id.tv_item_text, "我的团队");
	}
}
