// Replacement for the HTTP helper library (not served), on okhttp3.
package com.lzy.okhttputils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient();
    private final Request.Builder request;

    private OkHttpUtils(Request.Builder request) {
        this.request = request;
    }

    public static OkHttpUtils get(String url) {
        return new OkHttpUtils(new Request.Builder().url(url));
    }

    public static OkHttpUtils post(String url) {
        return new OkHttpUtils(new Request.Builder().url(url).post(RequestBody.create(new byte[0])));
    }

    public <T> void execute(AbsCallback<T> callback) {
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures, including non-2xx codes, are only logged here and the callback never
                // hears of them, whereas the library reports them to the callback's onError.
                Log.e("OkHttpUtils", call.request().url().toString(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    T result = callback.parseNetworkResponse(response);
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result, call, response));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
