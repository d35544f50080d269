/*
 * Turns a Volley error into a message string from the app's resources. Timeouts are checked first,
 * then network or connection errors, then server or auth errors, and anything else gets the
 * generic network message.
 */
package com.qualatec.cloudcampus.net.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.qualatec.cloudcampus.R;

import org.apache.http.HttpStatus;

public class NetErrorHelper {
    public static String getErrorText(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.error_net_timeout);
        }else if(isNetworkOrNoConnection(error)){
            return context.getResources().getString(R.string.error_net);
        }else if(isServerOrAuthError(error)){
            return getServerErrorText(error, context);
        }
        return context.getResources().getString(R.string.error_net_normal);
    }

    private static boolean isNetworkOrNoConnection(Object error) {
        return error instanceof NetworkError ||
                error instanceof NoConnectionError;
    }

    private static boolean isServerOrAuthError(Object error) {
        return error instanceof ServerError
                || error instanceof AuthFailureError;
    }

    /**
     * Reached only after isServerOrAuthError, so error is a VolleyError; statuses 404, 401 and 422
     * use Volley's own message, while any other status, or a missing response, gets the generic
     * message.
     */
    private static String getServerErrorText(Object error, Context context) {
        String text;
        VolleyError volleyError = (VolleyError) error;
        NetworkResponse networkResponse = volleyError.networkResponse;
        if(networkResponse != null) {
            switch (networkResponse.statusCode) {
                case HttpStatus.SC_NOT_FOUND:
                case HttpStatus.SC_UNAUTHORIZED:
                case HttpStatus.SC_UNPROCESSABLE_ENTITY:
                    text = volleyError.getMessage();
                    break;
                default:
                    text = context.getResources().getString(R.string.error_net_normal);
                    break;
            }
        }else{
            text = context.getResources().getString(R.string.error_net_normal);
        }
        return text;
    }


}
