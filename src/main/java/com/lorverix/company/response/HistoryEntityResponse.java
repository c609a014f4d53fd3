/*
 * Specializes Response with a HistoryEntity array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.HistoryEntity;

public class HistoryEntityResponse extends Response<HistoryEntity[]> {
}
