// Stand-in for the Easemob chat SDK's EMMessage: one chat message.
package com.easemob.chat;

public class EMMessage {
	public enum ChatType {
		Chat, GroupChat
	}

	String msgId;
	private ChatType chatType;
	private String to;
	private long msgTime;
	public boolean isAcked;

	public ChatType getChatType() {
		return chatType;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
