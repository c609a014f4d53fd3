/*
 * Specializes Response with a single ShouYi object as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.ShouYi;

public class zy_ShouyiMingxiResponse extends Response<ShouYi> {
}
