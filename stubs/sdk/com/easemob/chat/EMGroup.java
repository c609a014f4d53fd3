// Stand-in for the Easemob chat SDK's EMGroup: a chat group, declared as a type only.
package com.easemob.chat;

public class EMGroup {
}
