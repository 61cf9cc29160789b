// Stand-in for Google Mobile Ads com.google.android.gms.ads.formats.AdChoicesView: a plain, empty FrameLayout
// (the stand-in's ads carry no AdChoices icon).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
