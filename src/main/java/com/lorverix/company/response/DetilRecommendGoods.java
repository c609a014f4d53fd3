/*
 * Specializes Response with a list of the same-named entity class, fully qualified.
 */
package com.lorverix.company.response;

import java.util.ArrayList;

public class DetilRecommendGoods extends Response<ArrayList<com.lorverix.company.entity.DetilRecommendGoods>> {
}
