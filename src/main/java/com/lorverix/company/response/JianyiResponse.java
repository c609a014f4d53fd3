/*
 * Specializes Response with a single Msg object as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.Msg;

public class JianyiResponse extends Response<Msg> {
}
