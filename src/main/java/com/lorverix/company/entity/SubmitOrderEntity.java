package com.lorverix.company.entity;

/**
 * Payload of SubmitOrderResponse; no screen reads its fields.
 */
public class SubmitOrderEntity {
}
