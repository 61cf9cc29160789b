// Stand-in for com.daasuu.ei.EasingInterpolator (EasingInterpolator library), used by the served shinebutton
// library as new EasingInterpolator(Ease.QUART_OUT): the quartic ease-out 1 - (1 - t)^4.
package com.daasuu.ei;

import android.animation.TimeInterpolator;

public class EasingInterpolator implements TimeInterpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        switch (ease) {
            case QUART_OUT:
            default:
                float rest = 1f - input;
                return 1f - rest * rest * rest * rest;
        }
    }
}
