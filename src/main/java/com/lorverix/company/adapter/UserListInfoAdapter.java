/*
 * Binds UserListInfo messages to rows of the pushsmsitem layout for PushSmsActivity, showing
 * title, time and description and colouring them by read state. getView inflates a row only when
 * none is recycled, caches its child views in a ViewHolder stored as the row's tag, and refills
 * the cached views on every bind. The list is kept by reference, so later changes to it appear
 * once the adapter is notified.
 */
package com.lorverix.company.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.activity.PushSmsActivity;
import com.lorverix.company.entity.UserListInfo;
import com.lorverix.company.utils.Tool;

import java.util.ArrayList;

public class UserListInfoAdapter extends BaseAdapter {

    /**
     * Backing rows in display order; getCount, getItem and getItemId all read this list, so
     * ListView position n is index n here.
     */
    private ArrayList<UserListInfo> list;
    private PushSmsActivity activity;


    public UserListInfoAdapter(ArrayList<UserListInfo> adapterDatas, PushSmsActivity pushSmsActivity) {
        this.list=adapterDatas;
        this.activity=pushSmsActivity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserListInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no recycled row exists: inflate once and keep the looked-up
        // views in the tag so reuse skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(activity,R.layout.pushsmsitem,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_tltle);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserListInfo info = getItem(position);

        // Reset on every bind: full width, a height from Tool.dp2px(activity, 20.0F), and a top
        // margin of 40, which LayoutParams takes as raw pixels.
        LinearLayout.LayoutParams  linearParams_body = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tool.dp2px(activity, 20.0F));
        linearParams_body.topMargin = 40;
        viewHolder.tv_content.setLayoutParams(linearParams_body);

        int isread = info.isread;
        // isread 0 paints all three texts black; any other value uses push_sms_content. Both
        // branches set every colour, so a recycled row never keeps the last item's styling.
        if(isread==0){
            viewHolder.tv_title.setTextColor(activity.getResources().getColor(R.color.black));
            viewHolder.tv_time.setTextColor(activity.getResources().getColor(R.color.black));
            viewHolder.tv_content.setTextColor(activity.getResources().getColor(R.color.black));
        }else{
            viewHolder.tv_title.setTextColor(activity.getResources().getColor(R.color.push_sms_content));
            viewHolder.tv_time.setTextColor(activity.getResources().getColor(R.color.push_sms_content));
            viewHolder.tv_content.setTextColor(activity.getResources().getColor(R.color.push_sms_content));
        }
        // Each text is written only when its field is non-null; a null field leaves that TextView
        // untouched.
        if (info.title!=null) {
            viewHolder.tv_title.setText(info.title);
        }

        if (info.addtime!=null) {
            viewHolder.tv_time.setText(info.addtime);
        }

        if (info.description!=null) {
            viewHolder.tv_content.setText(info.description);
        }
        return convertView;
    }
    class ViewHolder{
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_content;
        private LinearLayout ll_content;
    }
}
