package cn.renberix.souti.model;

import com.a.a.a.g;
import com.a.a.k;
import com.a.a.m;
import com.a.a.n;
import com.a.a.p;
import com.a.a.r;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class Requests<T> extends n<T> {
    Gson gson;
    Class<T> mClazz;
    private Listener<T> mListener;
    Map<String,String> mParam;
    public Requests(int method, String url, Class<T> clazz, Listener<T> listener, p.a errorListener, Map<String,String> queryParam) {
        super(method, url, errorListener);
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
    protected Map<String, String> getParams() {
        return (mParam == null)?super.getParams():mParam;
    }

    @Override
    public r getRetryPolicy() {
        return new com.a.a.e(10000, 1, 1.0f);
    }

    @Override
    protected p<T> parseNetworkResponse(k response) {
        try {
            String jsonString = new String(response.b, g.a(response.c));
            return p.a(gson.fromJson(jsonString, mClazz), g.a(response));
        } catch (UnsupportedEncodingException e) {
            return p.a(new m(e));
        }
    }

    public interface Listener<T> {
        void onResponse(T response);
    }
}
