/*
 * Specializes Response with a single CodeEntity as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.CodeEntity;

public class CodeResponse extends Response<CodeEntity>{
}
