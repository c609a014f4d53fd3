// Stand-in for the Easemob chat UI demo's User (a chat contact): declared as a type only.
package com.easemob.chatuidemo.domain;

public class User {
}
