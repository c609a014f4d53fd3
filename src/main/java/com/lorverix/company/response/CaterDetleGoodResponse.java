/*
 * Specializes Response with an ArrayList of CaterDetilGoodEntity as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.CaterDetilGoodEntity;

import java.util.ArrayList;

public class CaterDetleGoodResponse extends Response<ArrayList<CaterDetilGoodEntity>> {
}
