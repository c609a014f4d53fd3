/*
 * Specializes Response with a GpsObject array as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.GpsObject;

public class GpsResponse extends Response<GpsObject[]> {
}
