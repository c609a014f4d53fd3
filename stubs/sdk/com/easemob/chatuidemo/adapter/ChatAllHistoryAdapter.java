// Stand-in for the Easemob chat UI demo's ChatAllHistoryAdapter: declared as a type only.
package com.easemob.chatuidemo.adapter;

public class ChatAllHistoryAdapter {
}
