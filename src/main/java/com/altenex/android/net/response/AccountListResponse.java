/*
 * Response type whose data payload is a list of Company objects.
 */
package com.altenex.android.net.response;

import com.altenex.android.bean.Company;

import java.util.ArrayList;

public class AccountListResponse extends BaseResponse<ArrayList<Company>> {
}
