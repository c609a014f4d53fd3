/*
 * Fixes Response's type parameter to ArrayList<ShopClassEntity>, adding no members.
 */
package com.lorverix.company.entity;

import com.lorverix.company.response.Response;

import java.util.ArrayList;

public class CarterClassResponse extends Response<ArrayList<ShopClassEntity>> {

}
