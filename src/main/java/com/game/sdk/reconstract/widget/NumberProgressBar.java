/*
 * Draws a horizontal progress bar with the percentage text placed where the reached part ends. The
 * reached part is a thicker orange line up to that point, followed by the text and then a thinner
 * grey line to the right edge. setProgress clamps the value and redraws.
 */
package com.game.sdk.reconstract.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin progress bar with its percentage drawn after the reached part.
 */
public class NumberProgressBar extends View {
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.parseColor("#ff9600"));
        unreachedPaint.setColor(Color.parseColor("#cccccc"));
        textPaint.setColor(Color.parseColor("#ff9600"));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float centerY = getHeight() / 2f;
        // The text width is left out of the track so the label still fits at 100%; a width of 200,
        // text of 20 and progress of 50 gives 90.
        float reachedEnd = (getWidth() - textWidth) * progress / 100f;
        canvas.drawRect(0, centerY - 2, reachedEnd, centerY + 2, reachedPaint);
        // Adding half of -(descent + ascent) to the centre line puts the middle of the text on
        // that line.
        canvas.drawText(text, reachedEnd, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.drawRect(reachedEnd + textWidth, centerY - 1, getWidth(), centerY + 1, unreachedPaint);
    }
}
