package com.veltarex.framework.android.net;

import com.veltarex.framework.android.net.parser.ResponseParser;

/**
 * 处理网络请求返回的数据<p>
 */
public interface ResponseHandler<T> {

    /**
     * 当解析数据成功时回调的接口
     */
    void onParseSuccess(T parseResult, String parseString);

    /**
     * 当解析数据失败时回调的接口
     */
    void onParseFailure(String errorCode, String errorMsg);

    /**
     * 获取该回调所使用的解析器
     */
    ResponseParser<T> getResponseParser();
}
