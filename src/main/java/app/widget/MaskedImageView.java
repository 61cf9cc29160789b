package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose picture takes the shape of a mask that the subclass paints: the mask is drawn in
 * a layer that keeps the image only where the mask is opaque.
 */
public abstract class MaskedImageView extends AppCompatImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskedImageView(Context context) {
        this(context, null);
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // DST_IN keeps the image's pixels where the mask is drawn, scaled by the mask's alpha, and
        // clears them elsewhere.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outer layer isolates the image, so the mask cuts only this view's pixels and not
        // what lies behind the view.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // This layer is composited through maskPaint when restored, so whatever paintMask draws
        // into it acts as the mask.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        paintMask(canvas, maskPaint, layerId, saveCount);
        // Restoring to saveCount pops both layers, so paintMask does not need to restore them
        // itself.
        canvas.restoreToCount(saveCount);
    }

    public abstract void paintMask(Canvas canvas, Paint paint, int layerId, int saveCount);
}
