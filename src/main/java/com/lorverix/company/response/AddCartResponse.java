/*
 * Specializes the generic Response with String as its type argument.
 */
package com.lorverix.company.response;

public class AddCartResponse extends Response<String> {
}
