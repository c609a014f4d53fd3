/*
 * Lists WalletDetails records as z_wallet_details_item rows showing name, date, display amount and
 * an optional balance line. getView recycles rows through a Holder tag, fills the texts, then
 * calls setMoneyColor to pick the amount's colour from the record's type. Rows are inflated with
 * the LayoutInflater obtained once in the constructor, and the caller's list is kept by reference.
 */
package com.lorverix.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.entity.WalletDetails;

import java.util.List;

public class WalletDetailsAdapter extends BaseAdapter
{
    List<WalletDetails> list;
    private LayoutInflater mInflater;
    Context context;

    public WalletDetailsAdapter(Context context, List<WalletDetails> list)
    {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WalletDetails getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.z_wallet_details_item, null);
            holder = new Holder();
            holder.name = (TextView) view.findViewById(R.id.name_tv);
            holder.date = (TextView) view.findViewById(R.id.date_tv);
            holder.money = (TextView) view.findViewById(R.id.money_tv);
            holder.tv_yue = (TextView) view.findViewById(R.id.tv_yue);
            view.setTag(holder);
        }else
        {
            holder = (Holder) view.getTag();
        }
        // getItem(position) is called again for each field; every call returns the same list
        // element.
        holder.name.setText(getItem(position).getName());
        holder.money.setText(getItem(position).getMonetaryShow());
        holder.date.setText(getItem(position).getAddtime());

        // A null or empty balance hides the line with GONE so it takes no space; otherwise it is
        // shown with a label prefix. Both branches set visibility, so recycled rows get the right
        // state.
        if(getItem(position).getBalance() == null || getItem(position).getBalance().equals("")){
            holder.tv_yue.setVisibility(View.GONE);
        }else{
            holder.tv_yue.setVisibility(View.VISIBLE);
            holder.tv_yue.setText("余额："+getItem(position).getBalance());
        }

        setMoneyColor(holder.money, getItem(position));
        return view;
    }
    // colours the amount according to the record type
    private void setMoneyColor(TextView tv, WalletDetails w){
        // Types 1, 2, 3 and 13 share one colour, and 11, 12, 14 and 15 share another; other types
        // do not change the TextView's colour here.
        int actionStatus = w.getType();
        switch (actionStatus){
            case 1:
            case 2:
            case 3:
            case 13:
                tv.setTextColor(0xff1cc453);
                break;
            case 11:
            case 12:
            case 14:
            case 15:
                tv.setTextColor(0xff2668e0);
                break;
        }
    }
    class Holder{
        TextView date;
        TextView name;
        TextView money;
        TextView tv_yue;
    }
}
