/*
 * Specializes Response with an ArrayList of CarterGoodsOrderEntity as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.CarterGoodsOrderEntity;

import java.util.ArrayList;

public class CarterGoodsOrderResponse extends Response<ArrayList<CarterGoodsOrderEntity>> {
}
