package com.lorverix.company.entity;

/**
 * Payload of getScore.du; no screen reads its fields.
 */
public class IntegralAndLevel {
}
