/*
 * Specializes Response with an ArrayList of CartererCommentEntity as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.CartererCommentEntity;

import java.util.ArrayList;

public class CarterCommentResponse extends Response<ArrayList<CartererCommentEntity>> {
}
