/*
 * Specializes Response with an OrderEntity array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.OrderEntity;

public class OrderEntityResponse extends Response<OrderEntity[]> {
}
