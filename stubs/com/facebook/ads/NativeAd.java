// Stand-in for the Facebook Audience Network SDK (no registry serves a version with this API).
// There is no ad service here: loadAd answers a moment later on the main thread, as a network
// would, through the listener set at that time, with a plain placeholder ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    /** How long the stand-in takes to answer, in milliseconds. */
    public static final long LOAD_DELAY_MS = 500;

    private AdListener adListener;
    private boolean adLoaded;

    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        }, LOAD_DELAY_MS);
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public String getAdTitle() {
        return "Placeholder ad";
    }

    public String getAdSocialContext() {
        return "Sponsored";
    }

    public String getAdBody() {
        return "An ad would be shown here.";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image();
    }

    /** Nothing to download here: the image view keeps its placeholder. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    /**
     * Does nothing here, unlike the SDK, which makes the views clickable and logs impressions, so
     * onAdClicked and onLoggingImpression never fire.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
