/*
 * Specializes Response with a single UserScore object as type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.UserScore;

public class UserScoreResponse extends Response<UserScore> {
}
