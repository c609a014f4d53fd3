/*
 * Extends BaseResponse, so jsonDataBean holds a nested Response of MsgCode.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.MsgCode;

public class MsgResponse extends BaseResponse<Response<MsgCode>> {
}
