package com.veltarex.framework.android.net;

/**
 * 网络通信的一些常量，注意敏感信息，如域名、密钥等的保护
 */
public final class API {

    /**
     * 服务器接口的根地址
     */
    public static final String BASE_URL = "http://203.0.113.10/formica/app/";
}
