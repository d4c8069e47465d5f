package com.veltarex.framework.android.net.response;

/**
 * 服务器返回的数据中，应该包含服务器返回的status验证信息，实现该类，以获取
 *
 */
public abstract class BaseStatusResponse {

    /**
     * 从response对象中判断请求是否成功
     */
    public abstract boolean isSuccess();

    /**
     * 获取对应返回码的描述信息
     */
    public abstract String getMessage();

}
