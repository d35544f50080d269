/*
 * Volley request that POSTs a BaseRequest's encoded bytes to NetConfig.getCurrentUrl() and hands
 * back the raw reply bytes. The body is built by BaseRequest.getRequestBytes, and the reply goes
 * through parseNetworkResponse and deliverResponse to the listener. The constructor without
 * listeners routes replies and errors to BaseRequest.onResponseBytes and deliverError with a null
 * subscriber, so they reach the request's callback, and a timeout switches NetConfig to HTTP.
 */
package com.qualatec.cloudcampus.net.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.NetConfig;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.utils.ResourceUtils;
import com.qualatec.thrift.common.ResultCode;

import logging.core.Logger;

/**
 * 基于thrift序列化的网络请求
 */
public class VolleyThriftRequest extends Request<byte[]> {
    private Response.Listener<byte[]> listener = null;
    private BaseRequest request = null;
    /**
     * Holds the request id once getBody has run; the name does not match its use.
     */
    private int retryCount = 0;

    @Override
    protected void deliverResponse(byte[] response) {
        deliver(response);
    }

    private VolleyThriftRequest(String url, int method, int timeoutMs, BaseRequest request,
                                Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // A timeout of zero or less becomes 10000 ms, with one retry and a backoff multiplier of
        // 1, so the retry waits the same time; the listener-taking constructor passes 0 and
        // therefore gets 10 s.
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs <= 0 ? 10000 : timeoutMs, 1, 1));
        this.listener = listener;
        this.request = request;
    }

    public VolleyThriftRequest(BaseRequest request, Response.Listener<byte[]> response,
                               Response.ErrorListener errorListener) {
        this(NetConfig.getCurrentUrl(),
                Method.POST, 0, request, response, errorListener);
    }

    /**
     * The listeners built here call back into the given BaseRequest with a null subscriber, so
     * results go to its ResultCallback.
     */
    public VolleyThriftRequest(BaseRequest request, int timeoutMs) {
        this(NetConfig.getCurrentUrl(),
                Method.POST, timeoutMs, request, new Response.Listener<byte[]>() {

                    @Override
                    public void onResponse(byte[] response) {
                        deliver(response);
                    }

                    public void deliver(byte[] bytes) {
                        if (request != null)
                            request.onResponseBytes(null, bytes);

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (request != null) {
                            if (error instanceof NoConnectionError) {
                                request.deliverError(null, ResourceUtils.getString(R.string.retcode_no_network), ResultCode.RetCode_NoNetwork);
                            } else {
                                request.deliverError(null, ResourceUtils.getString(R.string.retcode_network_error), ResultCode.RetCode_NetworkError);
                            }
                            // The error is delivered first; only then does a timeout switch
                            // NetConfig to HTTP for later requests.
                            if (error instanceof TimeoutError) {
                                Logger.debug("request timeout");
                                NetConfig.switchToHttp();
                            }
                        }
                    }
                });
    }

    public VolleyThriftRequest(BaseRequest request) {
        this(request, 10000);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (retryCount == 0) {
            retryCount = request.getRequestId();
            Logger.debug("getBody():" + retryCount);
        } else {
            Logger.debug("retry:" + retryCount);
        }
        return request == null ? super.getBody() : request.getRequestBytes(retryCount);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Passes the body through unchanged and takes cache metadata from the HTTP headers; Thrift
        // decoding happens later in BaseRequest.
        return Response.success(response.data,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    protected void deliver(byte[] bytes) {
        listener.onResponse(bytes);
    }
}
