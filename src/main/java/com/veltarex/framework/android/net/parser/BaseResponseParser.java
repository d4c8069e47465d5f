/*
 * Converts JSON text to a model with Gson, returning null instead of throwing on any bad input.
 * getGenericType supplies the target type by reading a class's parameterized superclass, which is
 * why callers use anonymous subclasses.
 */
package com.veltarex.framework.android.net.parser;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 解析string--->model的基础类
 *
 */
public class BaseResponseParser<T> implements ResponseParser<T> {

    /**
     * T is read from this parser's class, so it must be an anonymous subclass; else null.
     */
    public T parse(String data) {
        T t = null;
        try {
            t = parse(data, getGenericType(getClass()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    @Override
    public T parse(String data, Type type) {
        T t = null;
        try {
            // Only text whose first character is { or [ reaches Gson; "OK", an empty string, or "
            // {" with a leading space all return null.
            if (!TextUtils.isEmpty(data) && (data.startsWith("{") || data.startsWith("[")))
                t = new Gson().fromJson(data, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Returns only the first type argument; getGenericSuperclass yields a plain Class when the
     * superclass has no type arguments, so the cast fails and is rethrown.
     */
    public static Type getGenericType(Class<?> clazz) throws Exception {
        Type type = null;
        Type mySuperClass = clazz.getGenericSuperclass();
        try {
            type = ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
        } catch (ClassCastException e) {
            throw new Exception("please use AnonymousInner Class to get generic Type");
        }
        return type;
    }
}
