/*
 * Response type whose data payload is a WorkDetail.Packing object.
 */
package com.altenex.android.net.response;

import com.altenex.android.bean.WorkDetail;

public class SubmitPackingStepResponse extends BaseResponse<WorkDetail.Packing> {
}
