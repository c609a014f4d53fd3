/*
 * Specializes Response with a single EnterBet object as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.EnterBet;

public class EnterBetResponse extends Response<EnterBet> {
}
