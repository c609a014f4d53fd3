/*
 * Specializes Response with a User array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.User;

public class UserResponse extends Response<User[]> {
}
