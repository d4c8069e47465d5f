/*
 * Response type whose data payload is a WorkDetail.Delivering object.
 */
package com.altenex.android.net.response;

import com.altenex.android.bean.WorkDetail;

public class SubmitDeliveringStepResponse extends BaseResponse<WorkDetail.Delivering> {
}
