/*
 * Names the kinds of push message and maps them to and from text. measureTypeByUrl classifies a
 * URL by substring match on its path. The nested serializer writes the constant name and reads it
 * back, falling back to UNKNOW. getSpecialGson registers that serializer so Gson fields of this
 * type parse leniently.
 */
package com.veltarex.framework.android.type;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 推送消息的类型
 *
 */
public enum PushMsgType {
    /**
     * 新闻
     */
    news,
    /**
     * 普通活动
     */
    activity,
    /**
     * 竞赛（摇号）活动
     */
    winlist,
    /**
     * 钱包
     */
    wallet,
    /**
     * 租房
     */
    house,
    /**
     * 汽车相关
     */
    car,
    /**
     * 租房扫码
     */
    scan,
    /**
     * 搜一搜
     */
    s1s,
    /**
     * 自定义网页
     */
    web,
    y1y,

    UNKNOW;

    /**
     * 获取注册了PushMsgType序列化器的Gson
     */
    public static Gson getSpecialGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(PushMsgType.class, new PushMsgTypeSerializer());
        return gsonBuilder.create();
    }

    /**
     * 根据Url，判断消息的类型
     */
    public static PushMsgType measureTypeByUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return UNKNOW;
        }
        String tempUrl = null;
        try {
            // A URL made only of "?" splits to an empty array, so indexing it throws; the catch
            // leaves tempUrl null, which returns UNKNOW below. A URL starting with "?" gives an
            // empty first part and also yields UNKNOW.
            tempUrl = url.split("\\?")[0];
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(tempUrl)) {
            return UNKNOW;
        }
        for (PushMsgType type : PushMsgType.values()) {
            if (tempUrl.toLowerCase(Locale.getDefault()).contains(type.name().toLowerCase(Locale.getDefault()))) {
                return type;
            }
        }
        return UNKNOW;
    }

    public static class PushMsgTypeSerializer implements JsonSerializer<PushMsgType>, JsonDeserializer<PushMsgType> {

        @Override
        public JsonElement serialize(PushMsgType element, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the exact constant name, which deserialize reads back unchanged.
            return new JsonPrimitive(element.name());
        }

        @Override
        public PushMsgType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            PushMsgType result = PushMsgType.UNKNOW;
            try {
                String userType = json.getAsString();
                // valueOf is case-sensitive, so "News", an unknown name, or a non-string element
                // all end as UNKNOW rather than failing the whole parse.
                result = PushMsgType.valueOf(userType);
            } catch (Exception e) {
                result = PushMsgType.UNKNOW;
            }
            return result;
        }
    }
}
