/*
 * Specializes Response with an ArrayList of CatererShopDetilEntity as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.CatererShopDetilEntity;

import java.util.ArrayList;

public class CarterListResponse extends Response<ArrayList<CatererShopDetilEntity>> {
}
