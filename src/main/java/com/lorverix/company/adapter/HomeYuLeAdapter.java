package com.lorverix.company.adapter;

/**
 * Declared by NewSecondHomeFragment for its recreation preview, which is shown in web_yule;
 * nothing builds one.
 */
public class HomeYuLeAdapter {
}
