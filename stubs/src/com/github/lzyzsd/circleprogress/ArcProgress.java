/*
 * Stand-in for circleprogress's ArcProgress: a View that keeps progress (held within 0..max), max, the bottom text
 * and the finished / unfinished stroke colours, and draws a plain arc (270
 * degrees, the finished part in proportion to progress / max) with the progress number and the
 * bottom text.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    /**
     * The arc spans 270 degrees here, while the library's ArcProgress defaults to 288 degrees (80
     * percent of a circle), so the gap at the bottom is wider in this stub.
     */
    private static final float ARC_ANGLE = 270f;

    private int progress = 0;
    private int max = 100;
    private String bottomText = "";
    private int finishedStrokeColor = Color.WHITE;
    private int unfinishedStrokeColor = Color.rgb(72, 106, 176);

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No custom XML attributes are read in this stub: attrs only reaches View, so progress, max,
     * colours or bottom text set in a layout are ignored, unlike the library, which reads its arc
     * attributes from the layout.
     */
    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            progress = Math.min(progress, max);
            invalidate();
        }
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float stroke = Math.max(4f, Math.min(w, h) / 20f);
        oval.set(stroke, stroke, w - stroke, h - stroke);
        float start = 270 - ARC_ANGLE / 2f;
        float finished = ARC_ANGLE * progress / (float) max;
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(unfinishedStrokeColor);
        canvas.drawArc(oval, start, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(finishedStrokeColor);
        canvas.drawArc(oval, start, finished, false, arcPaint);

        textPaint.setColor(finishedStrokeColor);
        textPaint.setTextSize(Math.min(w, h) / 4f);
        canvas.drawText(String.valueOf(progress), w / 2f, h / 2f, textPaint);
        if (bottomText != null && !bottomText.isEmpty()) {
            textPaint.setTextSize(Math.min(w, h) / 10f);
            canvas.drawText(bottomText, w / 2f, h - stroke * 2, textPaint);
        }
    }
}
