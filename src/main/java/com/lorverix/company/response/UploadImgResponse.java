/*
 * Specializes Response with a single UploadImagEntity as its type argument.
 */
package com.lorverix.company.response;

import com.lorverix.company.entity.UploadImagEntity;

public class UploadImgResponse extends Response<UploadImagEntity>{
}
