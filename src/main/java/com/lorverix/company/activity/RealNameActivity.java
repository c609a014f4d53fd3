/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.lorverix.company.activity;

public class RealNameActivity {}
