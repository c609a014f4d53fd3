/*
 * Specializes Response with a single GpsOrder object as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.GpsOrder;

public class GpsOrderResponse extends Response<GpsOrder> {
}
