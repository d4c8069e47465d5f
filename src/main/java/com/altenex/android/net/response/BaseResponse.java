/*
 * Generic response envelope: status 1 means success and any other value means failure; info
 * supplies the message and data the typed payload.
 */
package com.altenex.android.net.response;

import com.veltarex.framework.android.net.response.BaseStatusResponse;

public class BaseResponse<T> extends BaseStatusResponse {

	/** 状态码，1成功，其他失败 */
	private int status;
	/** 结果说明信息 */
	private String info;
	private T data;

	@Override
	public boolean isSuccess() {
		return status == 1;
	}

	@Override
	public String getMessage() {
		return info;
	}

	public T getData() {
		return data;
	}

}
