/*
 * Image view whose mask is a Drawable shape, read from the siShape attribute or set later through
 * setShape. paintMask draws that shape onto the given canvas. A BitmapDrawable with a positive
 * intrinsic size that differs from the view size is scaled to fit and centred through imageMatrix.
 * Any other shape is stretched to the view bounds.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixvivio.k20.R;

public class PorterImageView extends MaskedImageView {

    public Matrix drawMatrix;
    public Matrix imageMatrix;
    public Drawable shape;

    public PorterImageView(Context context) {
        super(context);

        initAttributes(context, null, 0);
    }

    public PorterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0);
    }

    public PorterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {

        if (attrs != null) {

            final TypedArray a =
                    context.obtainStyledAttributes(attrs, R.styleable.PorterImageView, defStyle, 0);
            Drawable d = a.getDrawable(R.styleable.PorterImageView_siShape);
            shape = d;

            a.recycle();
        }
        // imageMatrix is created whether or not attributes are given, since paintMask reuses it
        // for every scaled draw.
        imageMatrix = new Matrix();
    }

    public void setShape(Drawable drawable) {
        shape = drawable;
        // invalidate triggers a redraw so the new mask takes effect.
        invalidate();
    }

    @Override
    public void paintMask(Canvas canvas, Paint paint, int layerId, int saveCount) {

        if (shape != null) {

            if (shape instanceof BitmapDrawable) {

                final int vwidth = getWidth();
                final int vheight = getHeight();

                // drawMatrix is reset on each pass, so a matrix from an earlier size is not reused
                // when the sizes now match.
                drawMatrix = null;
                final int dwidth = shape.getIntrinsicWidth();
                final int dheight = shape.getIntrinsicHeight();

                if (dwidth > 0 && dheight > 0) {

                    if (vwidth != dwidth || vheight != dheight) {

                        shape.setBounds(0, 0, dwidth, dheight);

                        float scale;
                        float dx = 0, dy = 0;

                        // The smaller ratio fits the whole bitmap inside the view and keeps its
                        // aspect ratio; e.g. a 200x100 view with a 50x50 bitmap gives scale 2, so
                        // the bitmap becomes 100x100 with dx 50 and dy 0.
                        scale = Math.min((float) vwidth / (float) dwidth, (float) vheight / (float) dheight);

                        dx = (vwidth - dwidth * scale) * 0.5f;
                        dy = (vheight - dheight * scale) * 0.5f;
                        imageMatrix.setScale(scale, scale);
                        // Adding 0.5 before the int cast rounds the offsets to whole pixels.
                        imageMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
                        drawMatrix = imageMatrix;
                    }
                }


                if (drawMatrix != null) {

                    int sc = canvas.getSaveCount();
                    canvas.save();
                    canvas.concat(imageMatrix);
                    shape.draw(canvas);
                    // Restoring to the saved count undoes the concat, so later drawing on this
                    // canvas is not transformed.
                    canvas.restoreToCount(sc);

                    return;
                }
            }

            // Reached for shapes that are not bitmaps, for bitmaps without a positive intrinsic
            // size, and for bitmaps already matching the view size; the shape is stretched over
            // the full view.
            shape.setBounds(0, 0, getWidth(), getHeight());
            shape.draw(canvas);
        }
    }

}
