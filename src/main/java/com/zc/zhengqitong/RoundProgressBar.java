/*
 * Draws a circular progress indicator sized from the view's width: a light grey ring, a red arc
 * for the progress and centred text. Each setter stores its value and calls invalidate so that
 * onDraw repaints. Reaching 100 also notifies the end listener.
 */
package com.zc.zhengqitong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

//圆形进度条: 圆环, 进度圆弧, 中间文字
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentProgress;
    private String centerText = "";
    private OnProgressEndListener onProgressEndListener;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width and the inset are a tenth of the width. For a width of 200, s is 20 and
        // the oval spans 20 to 180. Height is never read, so a view taller than it is wide leaves
        // empty space below the ring.
        float w = getWidth(), s = w / 10;
        RectF oval = new RectF(s, s, w - s, w - s);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(s);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.RED);
        // The arc starts at the top (-90 degrees), and 3.6 degrees per unit maps 100 to a full
        // circle. For example, 25 gives a 90-degree arc.
        canvas.drawArc(oval, -90, 3.6f * currentProgress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(w / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(centerText, w / 2, w / 2 + s, paint);
    }

    public void setCurrentProgress(int progress) {
        currentProgress = progress;
        invalidate();
        // The listener fires on every call with a value of 100 or more, so repeated calls notify
        // repeatedly.
        if (progress >= 100 && onProgressEndListener != null) {
            onProgressEndListener.onProgressEnd();
        }
    }

    public void setCenterTextString(String text) {
        centerText = text;
        invalidate();
    }

    public void setOnProgressEndListener(OnProgressEndListener listener) {
        onProgressEndListener = listener;
    }

    public interface OnProgressEndListener {
        void onProgressEnd();
    }
}
