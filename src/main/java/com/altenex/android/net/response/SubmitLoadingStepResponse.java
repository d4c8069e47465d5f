/*
 * Response type whose data payload is a WorkDetail.Loading object.
 */
package com.altenex.android.net.response;

import com.altenex.android.bean.WorkDetail;

public class SubmitLoadingStepResponse extends BaseResponse<WorkDetail.Loading> {
}
