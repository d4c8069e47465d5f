/*
 * Builds the parameter set for each service call and passes it to HttpRestClient.post, so every
 * call goes out as a POST. Each call starts from getDefaultParams and adds its own fields. Calls
 * with several possible fake answers first write the asset name for their URL into
 * HttpRestClient.FAKE_RESPONSE_MAPPING. Nested objects are turned into JSONObject values by
 * getJsonObject before they are put.
 */
package com.altenex.android.net.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.altenex.android.bean.ContainerInfoListData;
import com.altenex.android.bean.PicUrlStruct;
import com.altenex.android.bean.TimeStruct;
import com.altenex.android.net.API;
import com.altenex.android.net.HttpRestClient;
import com.altenex.android.net.response.AccountListResponse;
import com.altenex.android.net.response.CheckNewVersionResponse;
import com.altenex.android.net.response.DailyWorkListResponse;
import com.altenex.android.net.response.LoginResponse;
import com.altenex.android.net.response.NewsListResponse;
import com.altenex.android.net.response.SimpleResponse;
import com.altenex.android.net.response.SubmitDeliveringStepResponse;
import com.altenex.android.net.response.SubmitLoadingStepResponse;
import com.altenex.android.net.response.SubmitPackingStepResponse;
import com.altenex.android.net.response.SubmitUnpackStepResponse;
import com.altenex.android.net.response.UploadPicResponse;
import com.altenex.android.net.response.WorkDetailResponse;
import com.altenex.android.type.PicType;
import com.altenex.android.utils.UserManager;
import com.altenex.android.widget.StepGroup;
import com.loopj.android.http.RequestParams;
import com.veltarex.framework.android.net.BaseResponseHandler;
import com.veltarex.framework.android.net.request.BaseRequest;
import com.veltarex.framework.android.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Request extends BaseRequest {


    /**
     * Every request carries the device, the version and the current token from UserManager. The
     * JSON streamer flag sends the params as one JSON body, matching the Content-Type header that
     * HttpRestClient sets.
     */
    private static RequestParams getDefaultParams() {
        RequestParams params = new RequestParams();
        params.setUseJsonStreamer(true);
        params.put("device", "android");
        params.put("version", "1.0");
        params.put("token", UserManager.getInstance().getToken());

        return params;
    }

    public static void queryAccountList(Context context, BaseResponseHandler<AccountListResponse> handler) {
        final RequestParams params = getDefaultParams();

        HttpRestClient.post(context, API.QUERY_ACCOUNT_LIST, params, handler);
    }



    /**
     * The caller's company, plate number and password are sent as companyId, truckId and password.
     * The token in the default params is whatever UserManager holds at this moment.
     */
    public static void login(Context context, String company, String plateNo, String pwd, BaseResponseHandler<LoginResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("companyId", company);
        params.put("truckId", plateNo);
        params.put("password", pwd);

        HttpRestClient.post(context, API.LOGIN, params, handler);
    }

    /**
     * The date goes as text in yyyy-MM-dd form, built from the millisecond time. The mapping is
     * reset to the plain asset here because queryDailyWorkListByPage rewrites the entry for the
     * same URL.
     */
    public static void queryDailyWorkList(Context context, long dateTime, BaseResponseHandler<DailyWorkListResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("date", StringUtil.formatDate("yyyy-MM-dd", dateTime));

        HttpRestClient.FAKE_RESPONSE_MAPPING.put(API.QUERY_DAILY_WORK_LIST, "queryDailyWorkList");
        HttpRestClient.post(context, API.QUERY_DAILY_WORK_LIST, params, handler);
    }

    public static void queryDailyWorkListByPage(Context context, int page, BaseResponseHandler<DailyWorkListResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("page", String.valueOf(page));

        // Pages below 2 get the full-page asset and later pages get the other one. For example,
        // page 1 picks queryDailyWorkList_page_full and page 3 picks queryDailyWorkList_page. The
        // page is sent as a string and no date is sent.
        HttpRestClient.FAKE_RESPONSE_MAPPING.put(API.QUERY_DAILY_WORK_LIST, page<2 ? "queryDailyWorkList_page_full":"queryDailyWorkList_page");
        HttpRestClient.post(context, API.QUERY_DAILY_WORK_LIST, params, handler);
    }

    public static void queryNewsList(Context context, BaseResponseHandler<NewsListResponse> handler) {
        final RequestParams params = getDefaultParams();
        HttpRestClient.post(context, API.QUERY_NEWS_LIST, params, handler);
    }

    public static void queryWorkDetail(Context context, String id, BaseResponseHandler<WorkDetailResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("id", id);
        HttpRestClient.post(context, API.QUERY_WORK_DETAIL, params, handler);
    }

    /**
     * Steps A and D share one URL; stepA selects both the step letter and the fake asset.
     * containerInfoListData must be non-null because its data field is read directly.
     */
    public static void submitPackingStepA_D(Context context, String id, boolean stepA, ContainerInfoListData containerInfoListData
            , BaseResponseHandler<SubmitPackingStepResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("id", id);
        params.put("step", stepA ? "A" : "D");
        params.put("data", getJsonObject(containerInfoListData.data));


        // This is set before post because in debug mode the asset name is read only when the
        // delayed answer runs. A second call to the same URL within that delay therefore changes
        // the answer to the first.
        if (stepA) {
            HttpRestClient.FAKE_RESPONSE_MAPPING.put(API.SUBMIT_PACKING_STEP, "submitPackingStepA");
        } else {
            HttpRestClient.FAKE_RESPONSE_MAPPING.put(API.SUBMIT_PACKING_STEP, "submitPackingStepD");
        }

        HttpRestClient.post(context, API.SUBMIT_PACKING_STEP, params, handler);
    }

    /**
     * Handles the other packing steps. The step's toString is both the value sent and the asset
     * suffix, so a step that prints as C sends step C and selects submitPackingStepC.
     */
    public static void submitPackingStepB_C_E(Context context, String id, StepGroup.Step step
            , BaseResponseHandler<SubmitPackingStepResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("id", id);
        params.put("step", step.toString());

        HttpRestClient.FAKE_RESPONSE_MAPPING.put(API.SUBMIT_PACKING_STEP, "submitPackingStep"+step.toString());
        HttpRestClient.post(context, API.SUBMIT_PACKING_STEP, params, handler);
    }

    /**
     * Follows the same pattern as the packing steps, with unpack-prefixed asset names; no data
     * object is sent.
     */
    public static void submitUnpackStep(Context context, String id, StepGroup.Step step
            , BaseResponseHandler<SubmitUnpackStepResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("id", id);
        params.put("step", step.toString());

        HttpRestClient.FAKE_RESPONSE_MAPPING.put(API.SUBMIT_UNPACK_STEP, "submitUnpackStep" + step.toString());
        HttpRestClient.post(context, API.SUBMIT_UNPACK_STEP, params, handler);
    }

    public static void submitDeliveringStep(Context context, String id, String picUrl, StepGroup.Step step
            , BaseResponseHandler<SubmitDeliveringStepResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("id", id);
        params.put("step", step.toString());

        // The picture URL is wrapped in PicUrlStruct so that it goes out as a nested data object.
        final PicUrlStruct picUrlStruct = new PicUrlStruct(picUrl);
        params.put("data", getJsonObject(picUrlStruct));

        HttpRestClient.FAKE_RESPONSE_MAPPING.put(API.SUBMIT_DELIVERING_STEP, "submitDeliveringStep" + step.toString());
        HttpRestClient.post(context, API.SUBMIT_DELIVERING_STEP, params, handler);
    }

    public static void submitLoadingStep(Context context, String id, String time, String picUrl, StepGroup.Step step
            , BaseResponseHandler<SubmitLoadingStepResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("id", id);
        params.put("step", step.toString());

        // time and picUrl both write the data key, and the picture is written second. When both
        // are non-empty the request carries the picture URL; when both are empty no data is sent.
        if (!TextUtils.isEmpty(time)) {
            final TimeStruct timeStruct = new TimeStruct(time);
            params.put("data", getJsonObject(timeStruct));
        }

        if (!TextUtils.isEmpty(picUrl)) {
            final PicUrlStruct picUrlStruct = new PicUrlStruct(picUrl);
            params.put("data", getJsonObject(picUrlStruct));
        }

        HttpRestClient.FAKE_RESPONSE_MAPPING.put(API.SUBMIT_LOADING_STEP, "submitLoadingStep" + step.toString());
        HttpRestClient.post(context, API.SUBMIT_LOADING_STEP, params, handler);
    }

    public static void uploadPic(Context context, String workId, String containerID, PicType type, byte[] picData
            , BaseResponseHandler<UploadPicResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("id", workId);
        params.put("containerID", containerID);
        params.put("type", type.toString());

        // NO_WRAP keeps the Base64 text on one line, so no newline characters end up inside the
        // JSON string value.
        String picDataStr = Base64.encodeToString(picData, Base64.NO_WRAP);

        params.put("picData", picDataStr);

        // No fake mapping is set here, so the static entry from HttpRestClient supplies the debug
        // answer.
        HttpRestClient.post(context, API.UPLOAD_PIC, params, handler);
    }

    /**
     * Serializes the object with Gson, then parses the text back into a JSONObject; if parsing
     * fails, the exception is dropped and null is returned.
     */
    private static JSONObject getJsonObject (Object obj) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(new Gson().toJson(obj));
        } catch (JSONException e) {
            // ignore
        }

        return jsonObj;
    }

    public static void submitFeedback(Context context, String feedback, BaseResponseHandler<SimpleResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("content", feedback);
        HttpRestClient.post(context, API.FEEDBACK, params, handler);
    }


    public static void checkNewVersion(Context context, BaseResponseHandler<CheckNewVersionResponse> handler) {
        // The URL is registered with registerSilentRequest before the post is issued.
        registerSilentRequest(API.CHECK_NEW_VERSION);
        final RequestParams params = getDefaultParams();
        HttpRestClient.post(context, API.CHECK_NEW_VERSION, params, handler);
    }

    /**
     * RESET_PASSWORD is the same URL as GET_SMS_CODE, so both calls share one mapping entry and
     * each writes its own asset name just before posting.
     */
    public static void resetPassword(Context context, String companyId, String plateNoId, String smsCode, String pwd, BaseResponseHandler<SimpleResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("companyId",companyId);
        params.put("truckId",plateNoId);
        params.put("smsCode",smsCode);
        params.put("newPassword",pwd);
        HttpRestClient.FAKE_RESPONSE_MAPPING.put(API.RESET_PASSWORD, "resetPwd");
        HttpRestClient.post(context, API.RESET_PASSWORD, params, handler);
    }


    /**
     * Only the truck id is sent besides the default fields.
     */
    public static void getSmsCode(Context context,String plateNoId, BaseResponseHandler<SimpleResponse> handler) {
        final RequestParams params = getDefaultParams();
        params.put("truckId",plateNoId);
        HttpRestClient.FAKE_RESPONSE_MAPPING.put(API.GET_SMS_CODE, "getSmsCode");
        HttpRestClient.post(context, API.GET_SMS_CODE, params, handler);
    }
}
