/*
 * Specializes Response with an ArrayList of CaterGooditemEntity as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.CaterGooditemEntity;

import java.util.ArrayList;

public class CarterGoodItemResponse extends Response<ArrayList<CaterGooditemEntity>> {
}
