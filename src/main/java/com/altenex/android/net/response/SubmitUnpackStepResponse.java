/*
 * Response type whose data payload is a WorkDetail.Unpack object.
 */
package com.altenex.android.net.response;

import com.altenex.android.bean.WorkDetail;

public class SubmitUnpackStepResponse extends BaseResponse<WorkDetail.Unpack> {
}
