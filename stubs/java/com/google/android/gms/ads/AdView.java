// Stand-in for AdMob's banner AdView, usable in layouts: it never loads an ad and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The body is empty, while AdMob fetches a banner here.
     */
    public void loadAd(AdRequest request) {
    }
}
