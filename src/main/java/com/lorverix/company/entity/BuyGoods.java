package com.lorverix.company.entity;

/**
 * A goods line bought at once; the goods pay screen only keeps an empty list of them.
 */
public class BuyGoods {
}
