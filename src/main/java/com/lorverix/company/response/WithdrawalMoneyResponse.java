/*
 * Specializes Response with a single WithdrawalMoney object as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.WithdrawalMoney;

public class WithdrawalMoneyResponse extends Response<WithdrawalMoney> {
}
