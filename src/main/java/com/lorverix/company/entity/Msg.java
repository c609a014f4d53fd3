package com.lorverix.company.entity;

/**
 * Payload of saveMsg.du / saveMsgV2.du; no screen reads its fields.
 */
public class Msg {
}
