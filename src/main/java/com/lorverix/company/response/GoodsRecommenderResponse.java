/*
 * Specializes Response with a List of GoodsrecommenderEntity as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.GoodsrecommenderEntity;

import java.util.List;

public class GoodsRecommenderResponse extends Response<List<GoodsrecommenderEntity>> {
}
