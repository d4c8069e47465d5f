/*
 * Response type whose data payload is a list of News items.
 */
package com.altenex.android.net.response;

import com.altenex.android.bean.News;

import java.util.ArrayList;

public class NewsListResponse extends BaseResponse<ArrayList<News>> {
}
