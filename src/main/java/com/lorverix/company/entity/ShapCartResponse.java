/*
 * Binds the generic Response payload to a list of cart entries, as a concrete subclass with no
 * members of its own.
 */
package com.lorverix.company.entity;

import com.lorverix.company.response.Response;

import java.util.ArrayList;

public class ShapCartResponse extends Response<ArrayList<ShapCartEntity>> {

}
