/*
 * Response carrying only status and message; its Void data can only be null.
 */
package com.altenex.android.net.response;

public class SimpleResponse extends BaseResponse<Void> {
}
