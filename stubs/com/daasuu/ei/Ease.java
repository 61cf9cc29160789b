// Stand-in for com.daasuu.ei.Ease (EasingInterpolator library): the easing curves; only the one that the served
// shinebutton library uses (QUART_OUT) is provided.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
