/*
 * Specializes Response with a single GoodsDesc object as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.GoodsDesc;

public class GoodsDescResponse extends Response<GoodsDesc>{
}
