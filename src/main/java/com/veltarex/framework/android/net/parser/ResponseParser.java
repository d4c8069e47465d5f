package com.veltarex.framework.android.net.parser;

import java.lang.reflect.Type;

/**
 * 解析string--->model的基础接口
 *
 */
public interface ResponseParser<T> {

    /**
     * 解析字符串返回对应的对象
     */
    T parse(String data, Type type);
}
