/*
 * Specializes Response with an ArrayList of AddressEntity as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.AddressEntity;

import java.util.ArrayList;

public class AddressResponse extends Response<ArrayList<AddressEntity>> {


}
