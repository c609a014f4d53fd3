/*
 * Specializes Response with a single UnReadNews object as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.UnReadNews;

public class UnReadNewsResponse extends Response<UnReadNews> {
}
