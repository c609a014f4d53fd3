/*
 * Specializes Response with an ArrayList of CarterOrderEntity as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.CarterOrderEntity;

import java.util.ArrayList;

public class CarterOrderListResponse extends Response<ArrayList<CarterOrderEntity>> {
}
