package com.lorverix.company.response;

import com.lorverix.company.entity.NewMainData;

/**
 * Payload is one NewMainData object.
 */
public class NewMainClassDataResponse extends Response<NewMainData> {
}
