/*
 * Specializes Response with a single UpdataInfo object as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.UpdataInfo;

public class UpdataInfoResponse extends Response<UpdataInfo> {
}
