/*
 * Holds one picture URL; toString renders it as JSON through Gson, and a null picUrl gives {}.
 */
package com.altenex.android.bean;

import com.google.gson.Gson;

public class PicUrlStruct {
    public String picUrl;

    public PicUrlStruct(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
