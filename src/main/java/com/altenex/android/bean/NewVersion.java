/*
 * Serializable update notice carrying the update type, version, description and download URL.
 */
package com.altenex.android.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.altenex.android.type.UpdateType;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class NewVersion implements Serializable {
    private static final long serialVersionUID = 8683878096050125282L;
    public UpdateType type;
    public String version;
    public String desc;
    public String url;

    /**
     * Returns true only when url is non-empty and Uri.parse returns a value without throwing; any
     * exception leaves the result false.
     */
    public boolean validate() {
        boolean valid = false;

        try {
            if (!TextUtils.isEmpty(url) && Uri.parse(url) != null) {
                valid = true;
            }
        } catch (Exception e) {
        }

        return valid;
    }
}
