// Part of the replacement HTTP helper library in stubs/.
package com.lzy.okhttputils.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public abstract T parseNetworkResponse(Response response) throws IOException;

    public abstract void onSuccess(T t, Call call, Response response);

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
