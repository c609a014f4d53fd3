package com.lorverix.company.entity;

/**
 * Payload of the withdrawal request; no screen reads its fields.
 */
public class WithdrawalMoney {
}
