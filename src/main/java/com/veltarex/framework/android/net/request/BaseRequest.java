/*
 * Holds helpers that adjust how HttpRequestClient treats particular request URLs.
 */
package com.veltarex.framework.android.net.request;

import com.veltarex.framework.android.net.HttpRequestClient;

/**
 * 每次网络请求前应该是 封装参数,对象或转化成Jason--->此次方法实现返回结果JsonElement-->使用Gson.parse((JsonElement)，UserInfo.class)<p>
 */
public class BaseRequest {
    /**
     * 注册一个静默的请求，针对{@link HttpRequestClient}，在相关请求中调用此方法，比如在循环读取最新的订单信息的时候，不需要显示LoadingDialog
     */
    public static void registerSilentRequest(String url) {
        // The URL goes into a static collection shared by all requests, so it stays silent for the
        // rest of the process.
        HttpRequestClient.registerUnshowDialogAPIFilter.add(url);
    }
}
