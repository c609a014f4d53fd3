/*
 * Specializes Response with an ArrayList of UserListInfo as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.UserListInfo;

import java.util.ArrayList;

public class UserListInfoResponse extends Response<ArrayList<UserListInfo>> {
}
