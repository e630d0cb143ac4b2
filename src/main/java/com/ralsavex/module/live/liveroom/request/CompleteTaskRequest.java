/*
 * Builds a request to the live operation endpoint completeTask that carries a live id and a task
 * id. The setters add parameters to the inherited entity and return this, so calls can be chained.
 * sendCompleteTask chains these setters with the inherited setRole and setInitFrom, sends the
 * request, and reports either the parsed LiveGradeInfo or a message string to a
 * LiveRequestCallback.
 */
package com.ralsavex.module.live.liveroom.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGradeInfo;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;

/**
 * 完成任务
 */
public class CompleteTaskRequest extends BaseLiveRequest {
	@Override
	public String url() {
		return LiveApiConfig.liveOperationUrl + "completeTask";
	}

	public CompleteTaskRequest setLiveId(String liveId) {
		// When the inherited entity is null the parameter is skipped without notice, and the
		// method still returns this so the chain continues.
		if (entity == null) {
			return this;
		}

		entity.addParam("liveId", liveId);
		return this;
	}

	public CompleteTaskRequest setTaskId(String taskId) {
		if (entity == null) {
			return this;
		}

		entity.addParam("taskId", taskId);
		return this;
	}

	public static void sendCompleteTask(Binder2 binder, String liveId, String taskId, String role, String initFrom, final LiveRequestCallback<LiveGradeInfo> callback) {
		// When either id is null or empty nothing is sent and the callback is never invoked, so
		// the caller gets no failure report.
		if (TextUtils.isEmpty(liveId) || TextUtils.isEmpty(taskId)) {
			return;
		}

		RequestBuilder.create().createHandler(CompleteTaskRequest.class)
				.setLiveId(liveId)
				.setTaskId(taskId)
				.setRole(role)
				.setInitFrom(initFrom)
				.send(binder, new IReqWithEntityCaller<LiveGradeInfo>() {
			@Override
			public void onSuccess(@Nullable LiveGradeInfo liveGradeInfo, ReqInfo reqInfo) {
				if (callback != null) {
					callback.onSuccess(liveGradeInfo);
				}
			}

			@Override
			public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
				String msg = responseInfo.getMessage();
				if (callback != null) {
					// A server failure with an empty message is reported with the fixed
					// service-error text instead.
					callback.onFail(TextUtils.isEmpty(msg) ? "服务异常" : msg);
				}
			}

			@Override
			public void onError(ReqError reqError, ReqInfo reqInfo) {
				if (callback != null) {
					// Transport errors ignore the details in reqError and always report the fixed
					// network-error text.
					callback.onFail("网络异常");
				}
			}
		});
	}
}
