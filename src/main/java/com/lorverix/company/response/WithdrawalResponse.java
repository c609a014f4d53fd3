/*
 * Specializes Response with a single Withdrawal object as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.Withdrawal;

public class WithdrawalResponse extends Response<Withdrawal> {
}
