/*
 * Specializes Response with a single HomeDataThree object as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.HomeDataThree;

public class ThreeHomeDataResponse extends  Response<HomeDataThree>{
}
