/*
 * Holds fixed feature switches as static booleans; only KEY_FRONT_LIGHT is not final and can be
 * changed at run time, while the rest are compile-time constants.
 */
package com.google.zxing.libs;

public class Config {

	public static boolean KEY_FRONT_LIGHT = false;
	
	public static final boolean KEY_DECODE_DATA_MATRIX = false ;
	
	public static final boolean KEY_DECODE_1D = false ;
	
	public static final boolean KEY_DECODE_QR = false ;
	
	public static final boolean KEY_PLAY_BEEP = false ;
	
	public static final boolean KEY_VIBRATE = true ;
	
	public static final boolean KEY_DISABLE_CONTINUOUS_FOCUS = true ;
	
	public static final boolean AOTO_FOCUS = true ;
	
}
