/*
 * Response type whose data payload is a single WorkDetail object.
 */
package com.altenex.android.net.response;

import com.altenex.android.bean.WorkDetail;

public class WorkDetailResponse extends BaseResponse<WorkDetail> {
}
