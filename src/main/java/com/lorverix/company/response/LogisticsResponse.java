/*
 * Specializes Response with a Logistics array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.Logistics;

public class LogisticsResponse extends Response<Logistics[]> {
}
