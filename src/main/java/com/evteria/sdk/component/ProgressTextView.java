/*
 * Draws a solid bar behind the text of a TextView, sized as the stored percentage of the view's
 * width and repainted whenever the percentage changes.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

/**
 * Text view that fills a percentage of its width with a solid color.
 */
public class ProgressTextView extends TextView {
    private int progress = 0;
    private Paint paint = new Paint();

    public ProgressTextView(Context context) {
        super(context);
    }

    public void setProgress(int pct) {
        if (pct < 0) {
            pct = 0;
        }

        // Clamps the value to 0..100, so -5 becomes 0 and 150 becomes 100; invalidate then
        // schedules onDraw.
        this.progress = pct > 100 ? 100 : pct;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Float arithmetic, so 40 percent of a 300 px width gives 120.0 with no integer
        // truncation.
        float progressWidth = (float) this.getWidth() * this.progress / 100.0F;
        this.paint.setColor(-12670455);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setAntiAlias(true);
        canvas.drawRect(new RectF(0.0F, 0.0F, progressWidth, this.getHeight()), this.paint);
        // Called after the bar is drawn, so the text is painted over it.
        super.onDraw(canvas);
    }
}
