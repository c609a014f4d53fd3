/*
 * Specializes Response with a WalletDetails array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.WalletDetails;

public class WalletDetailResponse extends Response<WalletDetails[]> {
}
