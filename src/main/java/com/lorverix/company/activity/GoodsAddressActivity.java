/*
 * Lets a logged-in user add, list and delete delivery addresses for their account. On network
 * availability the address list is fetched and installed in the list view. The save button
 * validates the three inputs and sends an add request. A long press on a row opens a confirm
 * dialog and then sends a delete request. Add and list results come back through this activity's
 * own web-service callback, which tells them apart by response type. Delete results go to a
 * separate inline handler, and every successful change triggers a fresh list query.
 */
package com.lorverix.company.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.AddressListAdapter;
import com.lorverix.company.entity.AddressEntity;
import com.lorverix.company.response.AddressResponse;
import com.lorverix.company.response.CodeResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.ui.ListViewForScrollView;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_goods_address)
public class GoodsAddressActivity extends BaseActivity implements View.OnClickListener, AsyncWebservice.ResponseHandler {
    @InjectView(R.id.et_detailed_address)
    private EditText mETaddr;

    @InjectView(R.id.et_name)
    private EditText mETName;

    @InjectView(R.id.et_phone)
    private EditText mETPhone;

    @InjectView(R.id.bt_save)
    private Button mBtSave;

    @InjectView(R.id.lv_address)
    private ListViewForScrollView mLV;

    /**
     * The next three fields hold the trimmed input captured by CheckInput at save time, and that
     * is what addAddress sends.
     */
    private String addr;

    private String name;

    private String phone;

    /**
     * Replaced as a whole on every AddressResponse and shared with the adapter, so the row indexes
     * in the long-click listener match it.
     */
    private List<AddressEntity> list;

    private AddressListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // Because the filter subtracts one from its argument, this caps the name field at 7
        // characters, not 8.
        mETName.setFilters(new InputFilter[] { new MaxTextLengthFilter(8) });

    }

    @Override
    protected void initEvents() {
        mBtSave.setOnClickListener(this);
        // Long press is used for deletion so that a plain tap on a row does nothing here.
        mLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list that the last AddressResponse installed in the adapter.
                String addrId = list.get(position).getId();
                deletedialog(addrId);
                return true;
            }
        });
    }

    @Override
    protected void networkAvailable() {
        RefreshAddressList();

    }

    @Override
    protected void networkUnavailable() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_save:
            CheckInput();
            break;

        default:
            break;
        }

    }

    /**
     * 验证输入
     */
    private void CheckInput() {
        // Trimming first makes input that is only whitespace count as empty and be rejected below.
        addr = mETaddr.getText().toString().trim();
        name = mETName.getText().toString().trim();
        phone = mETPhone.getText().toString().trim();
        if (addr.equals("") || addr == null) {
            showShortToast(R.string.input_error);
            return;
        }
        if (name.equals("") || name == null) {
            showShortToast(R.string.input_error);
            return;
        }
        // The phone must be a "1" followed by exactly ten more digits. For example "12345678901"
        // passes, while "1234" and "22345678901" both fail.
        if (phone.equals("") || !(phone.matches("^(1)\\d{10}$"))) {
            showShortToast(R.string.input_error);
            return;
        }

        showLoadingDialog();
        // The result arrives as a CodeResponse in onWebserviceSucceed.
        mAWs.addAddress(mLConfig.getUserId(), addr, phone, name, this);

    }

    @Override
    public void onWebserviceSucceed(Response<?> response) {
        dismissLoadingDialog();
        if (response != null) {
            // Both add results (CodeResponse) and list results (AddressResponse) come to this
            // handler; deletes use their own handler and never reach it.
            if (response instanceof CodeResponse) {
                if (response.getCode() == 1) {
                    // The inputs are cleared only on code 1, so a failed save keeps the typed text
                    // for another try.
                    RefreshAddressList();
                    mETaddr.setText("");
                    mETName.setText("");
                    mETPhone.setText("");
                }
            }
            else if (response instanceof AddressResponse) {
                if (response.getCode() == 1 && response.getResult() != null) {
                    list = ((AddressResponse) response).getResult();
                    adapter = new AddressListAdapter(list, this, false);
                    mLV.setAdapter(adapter);
                    dismissLoadingDialog();
                }
                else {
                    // On a failure code or a null result an empty list is installed, so stale rows
                    // disappear and long-press indexes stay in range.
                    list = new ArrayList<AddressEntity>();
                    adapter = new AddressListAdapter(list, this, false);
                    mLV.setAdapter(adapter);
                    dismissLoadingDialog();
                }
            }
        }
    }

    @Override
    public void onWebserviceException(Exception e) {
        dismissLoadingDialog();

    }

    private void RefreshAddressList() {
        // A loading dialog is shown only when none is up already, so calling refresh while one is
        // showing does not stack a second.
        if (!isShowingLoadDialog()) {
            showLoadingDialog();
        }
        mAWs.queryListAddress(mLConfig.getUserId(), this);
    }

    /**
     * 删除收货地址
     * @param addrId 地址ID
     */
    public void deleteAddr(String addrId) {
        showLoadingDialog();
        // Uses an inline handler so that delete results are routed apart from the add and list
        // results.
        mAWs.delectAddress(addrId, new AsyncWebservice.ResponseHandler() {

            @Override
            public void onWebserviceSucceed(Response<?> response) {
                dismissLoadingDialog();
                if (response != null && response.getCode() == 1) {
                    showShortToast("删除成功");
                    // The list is re-queried from the server rather than having the row removed
                    // locally.
                    RefreshAddressList();
                }
                else {
                    showShortToast("删除失败");
                }
            }

            @Override
            public void onWebserviceException(Exception e) {
                dismissLoadingDialog();
                showShortToast("删除失败");
            }
        });

    }
    
    
    
    /**
     * 删除地址时，显示的确认对话框
     * @param addrId 地址ID
     */
    public void deletedialog(final String addrId) {

        // 生成Dialog的Builder,并设置提示消息等
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("确认删除该地址吗？");

        // 确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            // Confirming only starts the delete request; the list is refreshed later, in the
            // delete handler.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog();
                deleteAddr(addrId);
            }

        });

        // 取消按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // 显示
        builder.show();

    }
    /*
     * 用户名输入框限制输入长度，超出时提示
     */
    private Toast toast = null;

    /**
     * Limits the text length and shows a toast whenever typed or pasted text has to be cut or
     * refused.
     */
    class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            // Stores one less than the given limit, so MaxTextLengthFilter(8) allows 7 characters.
            mMaxLength = max - 1;
            // Creates a single toast once and keeps it in the outer field, so every rejection
            // reuses the same toast object.
            toast = Toast.makeText(GoodsAddressActivity.this, "输入汉字为2-7个", 1000);
            toast.setGravity(Gravity.TOP, 0, 235);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Works out how many new characters still fit. With a limit of 7, an existing text of
            // 6 characters and nothing selected for replacement (dstart equals dend), keep is 7 -
            // 6 = 1.
            int keep = mMaxLength - (dest.length() - (dend - dstart));

            // The toast fires whenever the insertion is longer than what fits. In the example
            // above, pasting "xyz" (3 characters) against keep 1 shows it.
            if (keep < (end - start)) {
                toast.show();
            }

            // Returns an empty string to reject the whole insertion, null to accept it unchanged,
            // or a prefix of length keep. The "xyz" example yields "x".
            if (keep <= 0) {
                return "";
            }
            else if (keep >= end - start) {
                return null; // keep original
            }
            else {
                return source.subSequence(start, start + keep);
            }
        }
    }
}
