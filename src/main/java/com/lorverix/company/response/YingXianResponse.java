/*
 * Specializes Response with a single YingLian object as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.YingLian;

public class YingXianResponse extends Response<YingLian>{
}
