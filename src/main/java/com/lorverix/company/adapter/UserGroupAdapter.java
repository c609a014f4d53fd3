/*
 * Shows the user's groups as single-text rows through CommonAdapter's item_text layout, with
 * convert filling each row.
 */
package com.lorverix.company.adapter;

import com.lorverix.company.R;
import com.lorverix.company.activity.MyGroupActivity;
import com.lorverix.company.entity.UserGroupList;

import java.util.List;

/**
 * Rows of the user's groups: each group's name and member count.
 */
public class UserGroupAdapter extends CommonAdapter<UserGroupList> {

	/**
	 * The activity serves as the Context for inflating rows.
	 */
	public UserGroupAdapter(List<UserGroupList> list, MyGroupActivity activity) {
		super(activity, list, R.layout.item_text);
	}

	@Override
	public void convert(ViewHolder helper, UserGroupList item) {
		// For example, group "A" with 3 members reads A（3人）.
		helper.setText(R.id.tv_item_text, item.getGroupname() + "（" + item.getCount() + "人）");
	}
}
