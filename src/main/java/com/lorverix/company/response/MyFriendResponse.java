/*
 * Specializes Response with a Myfriend array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.Myfriend;

public class MyFriendResponse extends Response<Myfriend[]> {
}
