/*
 * Response type whose data payload is a list of DailyWork items.
 */
package com.altenex.android.net.response;

import com.altenex.android.bean.DailyWork;

import java.util.ArrayList;

public class DailyWorkListResponse extends BaseResponse<ArrayList<DailyWork>> {
}
