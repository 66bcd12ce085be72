/*
 * Generic Volley request that posts a form parameter map and turns the response body into an
 * object of the given class with Gson. The body is decoded with the charset from the response
 * headers and parsed on Volley's worker thread. The resulting object is then handed to the
 * caller's listener on delivery.
 */
package cn.renberix.souti.model;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class Requests<T> extends Request<T> {
    Gson gson;
    Class<T> mClazz;
    private Listener<T> mListener;
    Map<String,String> mParam;
    public Requests(int method, String url, Class<T> clazz, Listener<T> listener, Response.ErrorListener errorListener, Map<String,String> queryParam) {
        super(method, url, errorListener);
        // Ten-second timeout, one retry and a backoff multiplier of 1.0, so the second attempt
        // also waits ten seconds.
        setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mListener = listener;
        mClazz = clazz;
        gson = new Gson();
        mParam = queryParam;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the POST body; a null map falls back to the base
        // behaviour.
        return (mParam == null)?super.getParams():mParam;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return super.getRetryPolicy();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(gson.fromJson(jsonString, mClazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    public interface Listener<T> {
        void onResponse(T response);
    }
}
