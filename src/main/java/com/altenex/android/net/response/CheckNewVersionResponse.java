/*
 * Response type whose data payload is a single NewVersion object.
 */
package com.altenex.android.net.response;

import com.altenex.android.bean.NewVersion;

public class CheckNewVersionResponse extends BaseResponse<NewVersion> {
	

}
