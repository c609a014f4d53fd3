/*
 * Specializes Response with a single EcodeEntity as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.EcodeEntity;

public class EcodeResponse extends Response<EcodeEntity> {
}
