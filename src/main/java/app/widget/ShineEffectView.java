/*
 * Draws a click burst. shine stores the centre and size, then starts two ValueAnimators, each with
 * an update listener that is handed this view: an 800 ms one running from 0 to maxValue for the
 * strokes and a 400 ms one running from 0 to 1 for the circle. onDraw paints seven pairs of arcs
 * on outerRect and innerRect, which it reads but never sets, and a circle built from radiusValue.
 */
package app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The shine burst around a clicked point: short arcs that fly out while their strokes thin, and a
 * click circle that grows. ShineStrokeUpdater and ShineRadiusUpdater drive it.
 */
public class ShineEffectView extends View {
    private static final int SHINE_COUNT = 7;

    /**
     * These public fields are written from outside the view; onDraw reads radiusValue together
     * with x, y and shineWidth.
     */
    public float strokeValue;
    public float radiusValue;
    public float maxValue = 1.5f;
    public int circleStrokeWidth;
    public int shineWidth;
    public int shineHeight;
    public int x;
    public int y;
    public final RectF outerRect = new RectF();
    public final RectF innerRect = new RectF();
    private final Paint outerPaint = strokePaint(Color.rgb(255, 102, 0));
    private final Paint innerPaint = strokePaint(Color.rgb(255, 204, 0));
    private final Paint clickPaint = strokePaint(Color.rgb(255, 102, 0));
    private final double innerOffset = 0.5;

    public ShineEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Paint strokePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    public static Paint getOuterPaint(ShineEffectView v) {
        return v.outerPaint;
    }

    public static Paint getInnerPaint(ShineEffectView v) {
        return v.innerPaint;
    }

    public static double getInnerOffset(ShineEffectView v) {
        return v.innerOffset;
    }

    /** Starts a burst of the given size centred on (centerX, centerY). */
    public void shine(int centerX, int centerY, int width, int height) {
        x = centerX;
        y = centerY;
        shineWidth = width;
        shineHeight = height;
        ValueAnimator stroke = ValueAnimator.ofFloat(0f, maxValue);
        stroke.setDuration(800);
        stroke.addUpdateListener(new ShineStrokeUpdater(this));
        ValueAnimator radius = ValueAnimator.ofFloat(0f, 1f);
        radius.setDuration(400);
        radius.addUpdateListener(new ShineRadiusUpdater(this));
        // Both animators start together, so the circle finishes halfway through the strokes.
        stroke.start();
        radius.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < SHINE_COUNT; i++) {
            // The arcs are 360/7, about 51.4 degrees apart, so i = 1 starts at about 51.4 degrees.
            float angle = 360f / SHINE_COUNT * i;
            canvas.drawArc(outerRect, angle, 4f, false, outerPaint);
            // Each inner arc is turned 20 degrees past its outer arc, so the two rings alternate;
            // every arc sweeps 4 degrees.
            canvas.drawArc(innerRect, angle + 20f, 4f, false, innerPaint);
        }
        // With shineWidth 80, the stroke is 20, 10 and 0 as radiusValue goes 0, 0.5 and 1, while
        // the radius goes 0, 20 and 40.
        clickPaint.setStrokeWidth(shineWidth / 4f * (1f - radiusValue));
        canvas.drawCircle(x, y, shineWidth / 2f * radiusValue, clickPaint);
    }
}
