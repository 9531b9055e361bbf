// Replacement for the update library (not served): an update dialog.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xuexiang.xupdate.entity.UpdateEntity;

public class XUpdate {

    private final Context context;

    private XUpdate(Context context) {
        this.context = context;
    }

    public static XUpdate newBuild(Context context) {
        return new XUpdate(context);
    }

    public XUpdate build() {
        return this;
    }

    /**
     * In this stub the update button only opens the download URL in a viewer, whereas XUpdate
     * downloads and installs the package itself.
     */
    public void update(UpdateEntity entity) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + entity.versionName)
                .setMessage(entity.updateContent)
                .setCancelable(!entity.force)
                .setNegativeButton(entity.force ? null : "取消", null)
                .setPositiveButton("更新", (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.downloadUrl))))
                .show();
    }
}
