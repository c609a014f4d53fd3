// Stand-in for the Easemob chat SDK's EMChatOptions: the chat settings (kept, with no effect here).
package com.easemob.chat;

public class EMChatOptions {
	private boolean requireAck;

	EMChatOptions() {
	}

	public void setRequireAck(boolean requireAck) {
		this.requireAck = requireAck;
	}
}
