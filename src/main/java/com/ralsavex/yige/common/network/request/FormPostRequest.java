/*
 * Volley POST request that sends form-encoded parameters and reports into an ApiRequest's success
 * and error listeners. create() wires the pair together: it sets the ApiRequest's URL-derived name
 * and weak back-reference, and it turns off retries and caching. While a relogin is running, it
 * also parks the request with ReloginRequestManager for replay. Headers come from LoginInfoManager
 * on each send, and successful responses are logged before standard string parsing.
 */
package com.ralsavex.yige.common.network.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.baselib.BaseLib;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.network.volley.RequestQueue2;
import com.ralsavex.yige.common.util.NetworkLogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 与表单提交的使用场景相同的Request
 */
public class FormPostRequest extends StringRequest implements Replayable {
	private Map<String, String> mParams;

	/**
	 * Shared static timeout in milliseconds, read by create for each new request.
	 */
	public static int timeoutMs = 50000;

	/**
	 * Creates a new POST request with the given URL and the callbacks of the given {@link ApiRequest}.
	 */
	private FormPostRequest(String url, ApiRequest apiRequest, RequestQueue2 queue) {
		// Both listeners come from the ApiRequest; the success listener keeps the queue so a
		// failed call can be requeued on relogin.
		super(Method.POST, url, apiRequest.createSuccessListener(queue), apiRequest.createErrorListener(url));

	}

	private Replayable callback;

	/**
	 * Creates a POST request carrying the given form parameters.
	 */
	public static FormPostRequest create(String url, Map<String, String> postParams,
										 ApiRequest apiRequest, RequestQueue2 queue, Context context) {
		ZLog.infoFormat("testcall:%s %s", url, postParams != null ? postParams.toString() : "");
		String url2 = BaseLib.filterNewsHost(url);
		FormPostRequest request = new FormPostRequest(url2, apiRequest, queue);
		request.mParams = postParams;
		apiRequest.setUrl(url2);
		// Weak links let the ApiRequest hand this request to relogin without keeping it alive.
		apiRequest.request = new WeakReference<>(request);

		apiRequest.contextRef = new WeakReference<>(context);

		// Zero retries: a timed-out request fails once to onError instead of being resent by
		// Volley.
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setShouldCache(false);

		// While a relogin is in progress, the request is also put in the pending list so it is
		// added to a queue after login completes.
		if (ReloginRequestManager.getInstance().isRelogging()) {
			ReloginRequestManager.getInstance().queueForRelogin(request, queue);
		}
		return request;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return LoginInfoManager.getRequestHeaders();
	}

	/**
	 * Returns the raw POST or PUT body to be sent.
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		// Null or empty params send no body.
		if (params != null && params.size() > 0) {
			return encodeParameters(params, getParamsEncoding());
		}
		return null;
	}

	/**
	 * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string
	 */
	private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			// Each pair is written as key=value&, leaving a trailing '&'; e.g. {a=1, b=null}
			// becomes a=1&b=& in map order, with null values as empty strings.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				String value = entry.getValue() == null ? "" : entry.getValue();
				encodedParams.append(URLEncoder.encode(value, paramsEncoding));
				encodedParams.append('&');
			}
			return encodedParams.toString().getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Logs each successful raw response against the final URL before the standard
		// charset-based string parse.
		NetworkLogUtil.logRequestSuccess(getUrl(), response);
		return super.parseNetworkResponse(response);
	}

	@Override
	public void prepareReplay() {
		// Forwards only when a callback is set.
		if (callback != null) callback.prepareReplay();
	}


	@Override
	public String getUrl() {
		return buildGetUrl();
	}

	/**
	 * For GET, params are appended in map order: x/y gives x/y?a=1&b=2, x/y?k=v gives
	 * x/y?k=v&a=1&b=2, and x/y? gives x/y?a=1&b=2; other methods, including this class's POST,
	 * return the URL unchanged, as does any exception.
	 */
	private String buildGetUrl() {
		try {
			Map<String, String> params = getParams();
			if (Method.GET == super.getMethod()) {
				if (getParams() != null && super.getUrl() != null){
					StringBuilder result = new StringBuilder();

					for (Map.Entry<String, String> entry : params.entrySet()) {
						try {
							result.append("&").append(entry.getKey() == null ? "" : URLEncoder.encode(entry.getKey(), "UTF-8"))
									.append("=").append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					if (!super.getUrl().contains("?")){
						if (result.length() > 0) {
							result.deleteCharAt(0);
						}
						return super.getUrl()+"?"+result.toString();
					}else{
						if (!super.getUrl().endsWith("?")){
							return super.getUrl()+result.toString();
						}else{
							if (result.length() > 0) {
								result.deleteCharAt(0);
							}
							return super.getUrl()+result.toString();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.getUrl();
	}
}
