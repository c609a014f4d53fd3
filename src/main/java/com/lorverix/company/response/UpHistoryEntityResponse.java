/*
 * Specializes Response with an UpHistoeyEntity array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.UpHistoeyEntity;

public class UpHistoryEntityResponse extends Response<UpHistoeyEntity[]> {
}
