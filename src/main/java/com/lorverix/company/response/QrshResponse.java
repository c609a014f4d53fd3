/*
 * Extends Response with no type argument, leaving its element type raw.
 */
package com.lorverix.company.response;

public class QrshResponse extends Response {
}
