/*
 * Specializes Response with a single SubmitOrderEntity as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.SubmitOrderEntity;

public class SubmitOrderResponse extends Response<SubmitOrderEntity> {
}
