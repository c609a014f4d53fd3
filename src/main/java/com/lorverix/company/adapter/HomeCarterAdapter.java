package com.lorverix.company.adapter;

/**
 * Declared by NewSecondHomeFragment for its catering preview, which is shown in web_carter;
 * nothing builds one.
 */
public class HomeCarterAdapter {
}
