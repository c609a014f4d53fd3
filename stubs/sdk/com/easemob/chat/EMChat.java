// Stand-in for the Easemob chat SDK's EMChat: reports whether a user is signed in to the chat service.
package com.easemob.chat;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().user != null;
	}

	public void setAppInited() {
	}
}
