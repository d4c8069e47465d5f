package com.altenex.android.net.response;

import com.altenex.android.bean.User;

/**
 * 登录
 */
public class LoginResponse extends BaseResponse<User> {
}
