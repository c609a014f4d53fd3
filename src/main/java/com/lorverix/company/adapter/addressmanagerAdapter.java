/*
 * Shows AddressEntity rows of item_address_item for the AddressManager screen and lets each row be
 * edited, deleted or made the default. Edit passes the row's fields to AddAddressActivity; delete
 * goes through the confirmation in deletedialog and then deleteAddr; default goes through
 * setAddressDefult. Both network calls use mAWs on the context cast to BaseActivity, and on
 * success they change the shared list and call notifyDataSetChanged. currentpositon marks the
 * current default row and is updated both while binding and after a successful default change.
 */
package com.lorverix.company.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.activity.AddAddressActivity;
import com.lorverix.company.activity.AddressManager;
import com.lorverix.company.entity.AddressEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

public class addressmanagerAdapter extends BaseAdapter {
    private ArrayList<AddressEntity> list;
    private Context context;
    private String userid;
    /**
     * Index of the known default row; it is -1 until a row with non-zero mr is bound or a default
     * change succeeds, and it lets taps on the current default be ignored.
     */
    int currentpositon = -1;
    /**
     * The context is the AddressManager activity; later calls cast it to BaseActivity for toasts,
     * the loading dialog and mAWs, and useid is sent with each default change.
     */
    public addressmanagerAdapter(ArrayList<AddressEntity> list, String useid, AddressManager addressManager) {
        this.context = addressManager;
        this.list=list;
        this.userid = useid;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AddressEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_address_item,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_editor = (TextView) convertView.findViewById(R.id.tv_editor);
            viewHolder.tv_defult = (TextView) convertView.findViewById(R.id.tv_defult);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AddressEntity item = getItem(position);
        viewHolder.tv_name.setText(item.getName());
        viewHolder.tv_phone.setText(item.getTel());
        viewHolder.tv_address.setText(item.getAddr());
        // mr 0 clears the default marker; any other value selects it and records this position, so
        // the last non-zero row bound wins.
        if(item.getMr() == 0){
            viewHolder.tv_defult.setSelected(false);
        }else{
            currentpositon = position;
            viewHolder.tv_defult.setSelected(true);
        }
        // Listeners are reattached on every bind so a recycled view acts on the current item and
        // position, not the ones captured when it was inflated.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletedialog(item);
            }
        });
        viewHolder.tv_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                // state 2 plus id, name, phone and address go to AddAddressActivity as extras;
                // these keys must match what that activity reads.
                intent.putExtra("state", 2);
                intent.putExtra("id", item.getId());
                intent.putExtra("name", item.getName());
                intent.putExtra("phone", item.getTel());
                intent.putExtra("address", item.getAddr());
                context.startActivity(intent);
            }
        });
        viewHolder.tv_defult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentpositon != position){
                    setAddressDefult(item, position);
                }
            }
        });
        return convertView;
    }



    private void setAddressDefult(final AddressEntity info, final int position) {
        ((BaseActivity)context).mAWs.setToDefult(userid, info.getId(), new AsyncWebservice.ResponseHandler() {
            @Override
            public void onWebserviceSucceed(Response<?> response) {
                // Only a non-null response with code 1 counts as success; anything else shows the
                // failure toast and leaves the list unchanged.
                if (response!=null && response.getCode()==1){
                    ((BaseActivity)context).showShortToast(response.getMessage());
                    currentpositon = position;
                    // Sets mr 1 on the tapped index and mr 0 on every other entry, leaving one
                    // default. For example, with three addresses and position 2, entries 0 and 1
                    // get 0 and entry 2 gets 1.
                    for(int i = 0;i<list.size();i++){
                        if(i == position){
                            list.get(i).setMr(1);
                        }else{
                            list.get(i).setMr(0);
                        }
                    }
                    notifyDataSetChanged();
                }else {
                    ((BaseActivity)context).showShortToast("编辑失败");
                }
            }

            @Override
            public void onWebserviceException(Exception e) {
                ((BaseActivity)context).showShortToast("编辑失败");
            }
        });
    }

    //弹出删除提示框
    public void deletedialog(final AddressEntity addr) {
        // Only the positive button continues, showing the loading dialog before deleteAddr; the
        // negative button just dismisses.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确认删除该地址吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseActivity)context).showLoadingDialog();
                        deleteAddr(addr);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Sends the entity's id to mAWs.delectAddress; both outcomes dismiss the loading dialog, and
     * only code 1 removes the entry.
     */
    public void deleteAddr(final AddressEntity addr) {
        ((BaseActivity)context).showLoadingDialog();
        String id = addr.getId();
        ((BaseActivity)context).mAWs.delectAddress(id, new AsyncWebservice.ResponseHandler() {
            @Override
            public void onWebserviceSucceed(Response<?> response) {
                ((BaseActivity)context).dismissLoadingDialog();
                if (response!=null && response.getCode()==1){
                    ((BaseActivity)context).showShortToast("删除成功");
                    // ArrayList.remove(Object) drops the first element equal to addr, which is the
                    // object getItem returned for the tapped row.
                    list.remove(addr);
                    notifyDataSetChanged();
                }else {
                    ((BaseActivity)context).showShortToast("删除失败");
                }
            }

            @Override
            public void onWebserviceException(Exception e) {
                ((BaseActivity)context).dismissLoadingDialog();
                ((BaseActivity)context).showShortToast("删除失败");
            }
        });
    }

    class ViewHolder{
        private TextView tv_name;
        private TextView tv_address;
        private TextView tv_phone;
        private TextView tv_editor;
        private TextView tv_defult;
        private TextView tv_delete;
    }
}
