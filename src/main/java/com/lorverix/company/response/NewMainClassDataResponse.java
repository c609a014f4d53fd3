/*
 * Specializes Response with a single NewMainData object as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.NewMainData;

public class NewMainClassDataResponse extends Response<NewMainData> {
}
