/*
 * Specializes Response with a MainClassData array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.MainClassData;

public class MainClassDataResponse extends Response<MainClassData[]> {
}
