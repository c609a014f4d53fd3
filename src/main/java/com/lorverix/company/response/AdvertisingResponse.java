/*
 * Specializes Response with an AdvertisingEntity array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.AdvertisingEntity;

public class AdvertisingResponse extends Response<AdvertisingEntity[]> {


}
