// Part of the replacement HTTP helper library in stubs/.
package com.lzy.okhttputils.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    @Override
    public File parseNetworkResponse(Response response) throws IOException {
        // This stub always saves to the public Downloads folder, named after the URL's last path
        // segment. The library's FileCallback takes the folder and file name from its constructor.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        List<String> path = response.request().url().pathSegments();
        File file = new File(dir, path.get(path.size() - 1));
        long total = response.body().contentLength(), start = SystemClock.elapsedRealtime(), size = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                long current = size += n, speed = size * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                new Handler(Looper.getMainLooper()).post(() -> downloadProgress(current, total, (float) current / total, speed));
            }
        }
        return file;
    }
}
