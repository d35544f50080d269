/*
 * Adapts Volley's HttpStack to OkHttp. Each call copies the shared client and applies the
 * request's timeout. It then translates the method, headers and body into an OkHttp request and
 * runs it synchronously. Finally it rebuilds the reply as an Apache HttpResponse for Volley,
 * passing the body on as an unread stream rather than a buffered copy.
 */
package com.qualatec.cloudcampus.net.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley的HttpStack，所有请求经由同一个OkHttpClient发送
 */
public class OkHttpStack implements HttpStack {

    /**
     * The shared base client is only ever cloned here, never changed directly.
     */
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Cloning keeps each request's timeouts from changing the shared client that other
        // requests use.
        OkHttpClient requestClient = client.clone();
        // One Volley timeout covers connect, read and write alike. For example, a 5000 ms request
        // timeout sets all three phases to 5000 ms.
        int timeoutMs = request.getTimeoutMs();
        requestClient.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        requestClient.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        requestClient.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
        builder.url(request.getUrl());
        // Request headers are added first, then additionalHeaders. addHeader keeps both values
        // when a name repeats instead of replacing the first.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        setMethod(builder, request);

        // This is a blocking call on the calling thread, and an IOException propagates to Volley
        // unchanged.
        com.squareup.okhttp.Response okResponse = requestClient.newCall(builder.build()).execute();

        // The status line always reports HTTP/1.1, whatever protocol OkHttp actually used.
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), okResponse.code(), okResponse.message()));
        ResponseBody body = okResponse.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        // The body is streamed rather than read into memory. contentLength is -1 when the server
        // does not state a length.
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(okResponse.header("Content-Encoding"));
        // The content type is optional, so it is set only when the response declares one.
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        response.setEntity(entity);

        Headers headers = okResponse.headers();
        // Copies headers by index so that repeated names keep all their values.
        for (int i = 0; i < headers.size(); i++) {
            response.addHeader(headers.name(i), headers.value(i));
        }
        return response;
    }

    private static void setMethod(com.squareup.okhttp.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        // Maps Volley method constants onto the OkHttp builder. An unknown value throws
        // IllegalStateException.
        switch (request.getMethod()) {
            // In this legacy mode the request becomes a POST only when getPostBody returns data.
            // Otherwise the builder keeps its default GET.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                // POST, PUT and PATCH always receive a body built by createBody.
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Substitutes an empty array for a null body, so these methods still send a body. For example,
     * a POST without data sends zero bytes with the request's declared content type.
     */
    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }
}
