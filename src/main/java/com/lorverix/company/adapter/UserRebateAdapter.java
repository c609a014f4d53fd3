/*
 * Renders the rebate records of MyFanliActivity as item_userrebate rows, one UserRebateList per
 * row. getView inflates a row and caches its four TextViews through a ViewHolder tag only when no
 * row is recycled. It then writes the rebate time, the source user's name and id, the amount and
 * the rebate group from the item on every bind.
 */
package com.lorverix.company.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.activity.MyFanliActivity;
import com.lorverix.company.entity.UserRebateList;
import com.lorverix.company.utils.DoubleUtils;

import java.util.List;

public class UserRebateAdapter extends BaseAdapter{
    private MyFanliActivity activity;
    private List<UserRebateList> lists;


    public UserRebateAdapter(List<UserRebateList> userGroupLists, MyFanliActivity myFanliActivity) {
        this.lists=userGroupLists;
        this.activity=myFanliActivity;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public UserRebateList getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent; the holder set as tag below lets recycled rows skip the
            // four lookups.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_userrebate, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_addtime = (TextView) convertView.findViewById(R.id.tv_addtime);
            viewHolder.tv_user_info = (TextView) convertView.findViewById(R.id.tv_user_info);
            viewHolder.tv_rebatemoney = (TextView) convertView.findViewById(R.id.tv_rebatemoney);
            viewHolder.tv_rebategroup = (TextView) convertView.findViewById(R.id.tv_rebategroup);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserRebateList item = getItem(position);
        // Time and group carry fixed label prefixes, and the user's name and id are separated by
        // two tab characters.
        viewHolder.tv_addtime.setText("返利时间："+item.getAddtime());
        viewHolder.tv_user_info.setText(item.getFromUserName()+"\t\t"+item.getFromUser());
        // getRebateMoney() must be non-null because doubleValue() is called on it; the number is
        // formatted by DoubleUtils.m2 and shown after a leading asterisk.
        viewHolder.tv_rebatemoney.setText("*"+ DoubleUtils.m2(item.getRebateMoney().doubleValue()));
        viewHolder.tv_rebategroup.setText("返利组："+item.getRebateGroupName());
        return convertView;
    }
    class ViewHolder{
        private TextView tv_addtime;
        private TextView tv_user_info;
        private TextView tv_rebatemoney;
        private TextView tv_rebategroup;
    }
}
