/*
 * Specializes Response with a List of UserRebateList as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.UserRebateList;

import java.util.List;

public class UserRebateListResponse extends Response<List<UserRebateList>> {
}
