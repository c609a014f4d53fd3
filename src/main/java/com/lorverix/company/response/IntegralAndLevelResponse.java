/*
 * Specializes Response with a single IntegralAndLevel object as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.IntegralAndLevel;

public class IntegralAndLevelResponse extends Response<IntegralAndLevel> {
}
