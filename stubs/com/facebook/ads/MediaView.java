// Stand-in for the Facebook Audience Network SDK: the view of an ad's main image; the layout gives
// it a placeholder background, as the stand-in ad has no image.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored, unlike the SDK, which shows the ad's media.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
