package com.veltarex.framework.android.net;

/**
 * Http协议支持的请求方法
 *
 */
public enum HttpMethod {
    /**
     * GET 请求
     */
    GET,
    /**
     * POST 请求
     */
    POST,
    /**
     * DELETE 请求
     */
    DELETE,
    /**
     * PUT 请求
     */
    PUT
}
