/*
 * Specializes Response with a List of UserGroupList as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.UserGroupList;

import java.util.List;

public class UserGroupListResponse extends Response<List<UserGroupList>> {
}
