/*
 * Specializes Response with an OneClassEntity array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.OneClassEntity;

public class ClassEntityResponse extends Response<OneClassEntity[]> {

}
