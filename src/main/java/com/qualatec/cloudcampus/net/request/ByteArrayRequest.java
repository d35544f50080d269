/*
 * Fetches a URL with an HTTP GET through Volley and hands the raw response body, unparsed, to a
 * listener. Volley turns the network response into a success that carries the body bytes plus
 * cache metadata read from the headers. It then delivers the bytes through deliverResponse, which
 * forwards them to the overridable deliverBytes hook.
 */
package com.qualatec.cloudcampus.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class ByteArrayRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;

    private final String url;

    public ByteArrayRequest(String url, Response.Listener<byte[]> listener) {
        // Passes null as the error listener, so this class registers no callback for failed
        // requests.
        super(Method.GET, url, null);
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return buildResponse(response);
    }

    @Override
    protected void deliverResponse(byte[] response) {
        deliverBytes(response);
    }

    /**
     * Subclasses can override this to change how the body bytes are handed out; by default they go
     * straight to the listener from the constructor.
     */
    protected void deliverBytes(byte[] response) {
        listener.onResponse(response);
    }

    private Response<byte[]> buildResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

}
