/*
 * Checks that PorterImageView, given a bitmap drawable as its shape, paints the mask at the mask's
 * own size rather than resizing it to the view.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PorterImageViewTest {

    @Test
    public void aBitmapMaskOfAnotherSizeIsFittedNotStretched() {
        Context context = RuntimeEnvironment.getApplication();
        PorterImageView view = new PorterImageView(context);
        // A 100 by 50 mask is laid against a 200 by 200 layout, so stretching would show up as
        // bounds of 0, 0, 200, 200.
        BitmapDrawable mask = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        view.setShape(mask);
        view.layout(0, 0, 200, 200);
        // The mask is painted once, onto a canvas the size of the view, before its bounds are
        // read.
        view.paintMask(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)), new Paint(), 0, 0);
        // The mask keeps its own size and is drawn through the fitting matrix.
        assertEquals(new Rect(0, 0, 100, 50), mask.getBounds());
    }
}
