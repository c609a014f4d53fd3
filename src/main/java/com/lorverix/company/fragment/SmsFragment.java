/*
 * Lists nearby people fetched from the web service and opens a chat with whichever person is
 * tapped. onViewCreated sends the query without a loading dialog, while Refresh shows one first.
 * Both replies go to onWebserviceSucceed, which builds a new adapter over the returned users.
 * Private helpers gather the chat SDK's conversations that have at least one message and sort them
 * newest first. When a started activity returns RESULT_OK, onActivityResult opens the chat main
 * screen.
 */
package com.lorverix.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.MainActivity;
import com.easemob.chatuidemo.adapter.ChatAllHistoryAdapter;
import com.easemob.chatuidemo.domain.User;
import com.google.inject.Inject;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.BaseFragment;
import com.lorverix.company.LocalConfig;
import com.lorverix.company.R;
import com.lorverix.company.adapter.CommonAdapter;
import com.lorverix.company.adapter.ViewHolder;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import javax.annotation.Nullable;

import roboguice.inject.InjectView;

public class SmsFragment extends BaseFragment implements AsyncWebservice.ResponseHandler
{
	@InjectView(R.id.lv_friends)
	private ListView listView;
    private BaseActivity activity;
    private ChatAllHistoryAdapter chatAdapter;

    private List<EMConversation> conversationList;
    private List<EMGroup> groups;
    private List<User> contactList;
    private List<String> blackList;

    @Inject
    private AsyncWebservice mAWs;
    @Inject
    private LocalConfig mConfig;
	/**
	 * Rows are drawn by a new adapter built for each reply, and mNearList is kept so a tap can
	 * look up the user at the tapped position.
	 */
	private CommonAdapter<com.lorverix.company.entity.User> mNearAdapter;
    private List<com.lorverix.company.entity.User> mNearList;
	@Override
	public View onCreateView(LayoutInflater inflater,
                             @Nullable
                             ViewGroup container,
                             @Nullable
                             Bundle savedInstanceState)
	{
		activity = (BaseActivity) getActivity();
		return inflater.inflate(R.layout.fragment_sms, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
        mAWs.queryNearPeople(mConfig.getUserId(), null, this);
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	public void Refresh(){
        // The dialog is closed by either reply handler, success or failure.
        activity.showLoadingDialog();
		mAWs.queryNearPeople(mConfig.getUserId(), null, this);
    }

	/**
	 * 获取所有会话
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();

		List<EMConversation> list = new ArrayList<EMConversation>();
		// 过滤掉messages size为0的conversation
		for (EMConversation conversation : conversations.values()) {
			// Dropping empty conversations matters for the sort, which reads each conversation's
			// last message.
			if (conversation.getAllMessages().size() != 0)
				list.add(conversation);
		}

		sortConversationByLastChatTime(list);
		return list;
	}


	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
		// Orders by last message time, newest first. With times 100 and 200, compare(first,
		// second) returns 1, so the 200 conversation comes first, and Collections.sort keeps equal
		// times in their original order.
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation conversation1, final EMConversation conversation2) {

				EMMessage conversation2LastMessage = conversation2.getLastMessage();
				EMMessage conversation1LastMessage = conversation1.getLastMessage();
				// Comparing with == and > avoids subtracting two long times, whose difference
				// would not fit the int result.
				if (conversation2LastMessage.getMsgTime() == conversation1LastMessage.getMsgTime()) {
					return 0;
				}


				else if (conversation2LastMessage.getMsgTime() > conversation1LastMessage.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}
    @Override
    public void onResume() {
        super.onResume();
    }
	@Override
	public void onWebserviceSucceed(Response<?> response)
	{
		// Also runs after the first query, which never showed a dialog.
		activity.dismissLoadingDialog();
		if (response != null){
            initNearListView(response);
        }
	}

    private void initNearListView(Response<?> response)
    {
        // A code other than 1, or a null result, gives an empty list, so the previous rows are
        // cleared rather than kept.
        if (response.getCode() == 1 && response.getResult() != null){
            // The reply's result must be a User array, and the list is a fixed-size view over it.
            mNearList = Arrays.asList((com.lorverix.company.entity.User[]) response.getResult());
        }else{
            mNearList = new ArrayList<com.lorverix.company.entity.User>();
        }
        mNearAdapter = new CommonAdapter<com.lorverix.company.entity.User>(getActivity(),mNearList, R.layout.item_near_item) {
            @Override
            public void convert(ViewHolder helper, com.lorverix.company.entity.User item) {
                helper.setImageByUrl(R.id.fujin_icon, item.getUser_img());
                helper.setText(R.id.fujin_name, item.getREALNAME());
                // Size must be numeric text, and it is floored before display. "0.4" floors to 0
                // and shows the fixed 500米 label, while "3.7" shows "3.0公里" because a double
                // concatenates with its decimal point.
                if (item.getSize() != null){
                    if (Math.floor(Double.valueOf(item.getSize())) == 0){
                        helper.setText(R.id.fujin_addr,"500米");
                    }else{
						helper.setText(R.id.fujin_addr, Math.floor(Double.valueOf(item.getSize()))+"公里");
                    }
                }

                helper.setText(R.id.fujin_qianming,item.getSign_());
                helper.setText(R.id.fujin_time,item.getLoginDate());
            }
        };
        listView.setAdapter(mNearAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // The click position indexes straight into mNearList, matching the adapter's rows.
                com.lorverix.company.entity.User mUser = mNearList.get(position);
                intent.putExtra("userId", mUser.getUSERNAME());
                intent.putExtra("nickNmae", mUser.getREALNAME());
                intent.putExtra("avatar", mUser.getUser_img());
                startActivity(intent);
            }
        });
    }

    @Override
	public void onWebserviceException(Exception e)
	{
		activity.dismissLoadingDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any request code counts here, and only the result code is checked.
		if (resultCode == activity.RESULT_OK) {
			activity.startActivity(MainActivity.class, null);
		}
	}
}
