/*
 * Holds the service endpoint URLs as constants, all built from one host; most add an operation
 * name to the service base path, and HttpRestClient also uses them as keys for its fake-response
 * table.
 */
package com.altenex.android.net;

public final class API {

    public static final String HOST = "http://www.driver-service.example:8300";
    public static final String BASE_URL = HOST + "/DriverMobileService.svc/";

    /**
     * GET_SMS_CODE and RESET_PASSWORD are the same string, the bare host root, so any map keyed by
     * URL treats them as one entry.
     */
    public static final String GET_SMS_CODE = HOST + "/";
    public static final String RESET_PASSWORD = HOST+"/";

    public static final String CONTACT_CALL = HOST + "/DriverMobile/call.html";
    public static final String FEEDBACK = BASE_URL + "feedback";

    public static final String CHECK_NEW_VERSION = BASE_URL + "checkNewVersion";

    public static final String QUERY_ACCOUNT_LIST = BASE_URL + "queryAccountList";
    public static final String QUERY_NEWS_LIST = BASE_URL + "queryMessageList";

    public static final String LOGIN = BASE_URL + "login";



    public static final String QUERY_DAILY_WORK_LIST = BASE_URL + "queryDailyWorkList";
    public static final String QUERY_WORK_DETAIL = BASE_URL + "queryWorkDetail";

    public static final String SUBMIT_PACKING_STEP = BASE_URL + "packingStep";
    public static final String SUBMIT_UNPACK_STEP = BASE_URL + "unpackStep";
    public static final String SUBMIT_DELIVERING_STEP = BASE_URL + "deliveringStep";
    public static final String SUBMIT_LOADING_STEP = BASE_URL + "loadingStep";

    public static final String UPLOAD_PIC = BASE_URL + "uploadPic";

}
