/*
 * Specializes Response with a CollectionEntity array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.CollectionEntity;

public class CollectionResponse extends Response<CollectionEntity[]> {
}
