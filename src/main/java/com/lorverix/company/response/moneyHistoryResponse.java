/*
 * Specializes Response with an ArrayList of moneyHistory as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.moneyHistory;

import java.util.ArrayList;

public class moneyHistoryResponse    extends Response<ArrayList<moneyHistory>>{
}
