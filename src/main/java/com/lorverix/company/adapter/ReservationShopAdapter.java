/*
 * Binds CatererShopDetilEntity shops to reservation list rows for CatererReservationActivity_Test,
 * filling distance, name, picture, rating and city name. Each entity's distance is passed through
 * Double.valueOf to choose between a metre and a kilometre display. A ViewHolder stored in the
 * row's tag keeps the looked-up views so recycled rows skip findViewById.
 */
package com.lorverix.company.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.activity.CatererReservationActivity_Test;
import com.lorverix.company.entity.CatererShopDetilEntity;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;

public class ReservationShopAdapter extends BaseAdapter {
    private ArrayList<CatererShopDetilEntity> lists;
    private CatererReservationActivity_Test activity;

    public ReservationShopAdapter(
            ArrayList<CatererShopDetilEntity> datas,
            CatererReservationActivity_Test catererReservationActivity_Test) {
        lists = datas;
        activity = catererReservationActivity_Test;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public CatererShopDetilEntity getItem(int position) {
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
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.activity_reservation_item, null);

            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewHolder.tv_sell_num = (TextView) convertView.findViewById(R.id.tv_sell_num);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.limit_money = (TextView) convertView.findViewById(R.id.limit_money);
            viewHolder.iv_shop_image = (ImageView) convertView.findViewById(R.id.iv_shop_image);
            viewHolder.rb_size = (RatingBar) convertView.findViewById(R.id.rb_size);
            viewHolder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CatererShopDetilEntity item = getItem(position);
        // Values above 1000 are shown in km: 2350 becomes 2.35 before DoubleUtils.m1 and the text
        // reads 约…km. A value of 1000 or less is shown as it stands with m, so exactly 1000 reads
        // 约1000m.
        if (Double.valueOf(item.distance) > 1000) {
            viewHolder.tv_distance.setText("约" + DoubleUtils.m1(Double.valueOf(item.distance) / 1000) + "km");
        } else {
            viewHolder.tv_distance.setText("约" + item.distance + "m");
        }
        // A null or empty logo skips the loader call.
        if (item.logo != null && !item.logo.equals("")) {
            AsyncLoadImg.LogdingImager(viewHolder.iv_shop_image, item.logo);
        }
        viewHolder.tv_shop_name.setText(item.shop_name);
        viewHolder.rb_size.setRating(item.graded);
        viewHolder.tv_city_name.setText(item.city_name);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_distance;
        private TextView tv_shop_name;
        private TextView tv_sell_num;
        private TextView tv_time;
        private TextView limit_money;
        private ImageView iv_shop_image;
        private RatingBar rb_size;
        private TextView tv_city_name;
    }

}
