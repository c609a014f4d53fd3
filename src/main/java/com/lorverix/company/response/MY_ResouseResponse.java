/*
 * Specializes Response with a single My_Resouse object as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.My_Resouse;

public class MY_ResouseResponse  extends Response<My_Resouse> {
}
