/*
 * Response type whose data payload is a single String.
 */
package com.altenex.android.net.response;

public class UploadPicResponse extends BaseResponse<String> {
}
