/*
 * Specializes Response with an ArrayList of String as its type argument.
 */
package com.lorverix.company.response;

import java.util.ArrayList;

public class HomeNewsResponse extends Response<ArrayList<String>>{
}
