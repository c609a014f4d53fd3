// Stand-in for the Easemob chat UI demo's ChatActivity: shows whom the chat was opened for (the extras
// "userId", "nickNmae" and "avatar"); no messages are sent.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		TextView text = new TextView(this);
		text.setText(intent.getStringExtra("userId") + "\n" + intent.getStringExtra("nickNmae") + "\n"
				+ intent.getStringExtra("avatar"));
		setContentView(text);
	}
}
