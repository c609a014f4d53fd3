/*
 * Specializes Response with a single TempDataEntity as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.TempDataEntity;

public class TempDataResponse extends Response<TempDataEntity> {
}
