// Stand-in for the X5 document renderer (not served): shows the file's name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

public class TbsReaderView extends FrameLayout {

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public boolean preOpen(String type, boolean download) {
        return Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt").contains(type.toLowerCase());
    }

    /**
     * This stub only adds a label with the file name, where the X5 reader renders the document
     * itself.
     */
    public void openFile(Bundle bundle) {
        TextView name = new TextView(getContext());
        name.setText(new File(bundle.getString("filePath")).getName());
        addView(name);
    }

    public void onStop() {
        removeAllViews();
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
