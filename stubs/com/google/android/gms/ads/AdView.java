// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that this
// app calls. No ad is fetched or drawn; loads succeed on the main looper and shows report back at once.
// The banner is a plain empty view that keeps its place in the layout.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
