/*
 * Specializes Response with a GoodsInfoEntity array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.GoodsInfoEntity;

public class GoodsInfoListResponse extends Response<GoodsInfoEntity[]> {


}
