/*
 * Shows a list of ParamInfo value names as rounded labels and highlights at most one of them.
 * selectedPosition is the only selection state: the row whose position equals it gets the red
 * background and white text, and every other row gets the white background and dark text.
 * setSelectedPosition only stores the index, so the caller must make the list rebind (for example
 * with notifyDataSetChanged) before the change appears.
 */
package com.lorverix.company.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.entity.ParamInfo;

import java.util.List;

public class ParamAdapter extends BaseAdapter {

    private List<ParamInfo> lsit;
    private Context context;
    private LayoutInflater inflate;
    //标记选中哪个位置
    private int selectedPosition = -1;

    public ParamAdapter(List<ParamInfo> mGoodsColor, Context context) {
        this.lsit = mGoodsColor;
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lsit.size();
    }

    @Override
    public Object getItem(int position) {
        return lsit.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView mTV;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.round_text_view, null);
            mTV = (TextView) convertView.findViewById(R.id.tv_text);
            ViewHolder holder = new ViewHolder();
            holder.mTV = mTV;
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            mTV = holder.mTV;
        }
        // Both branches set background and text colour so a recycled row drops the style of the
        // row it showed before.
        if (selectedPosition == position) {
            mTV.setBackgroundResource(R.drawable.shape_red_round);
            mTV.setTextColor(Color.WHITE);
        } else {
            mTV.setBackgroundResource(R.drawable.shape_white_round);
            mTV.setTextColor(context.getResources().getColor(R.color.black_text_1));
        }
        ParamInfo entity = (ParamInfo) getItem(position);
        mTV.setText(entity.getValue_name());
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private class ViewHolder {
        private TextView mTV;
    }
}
