// Stand-in for the Easemob chat UI demo's MainActivity: lists the user names of the in-memory
// conversations.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;

import java.util.ArrayList;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new ArrayList<String>(EMChatManager.getInstance().getAllConversations().keySet())));
		setContentView(list);
	}
}
