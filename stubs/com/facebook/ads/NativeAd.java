// Stand-in for Facebook Audience Network 4.x (not served here): no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/** A native ad that never loads: loadAd reports "no fill" to onError, and it has no assets. */
public class NativeAd implements Ad {
    private final String placementId;
    private AdListener adListener;
    private View.OnTouchListener onTouchListener;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // 3 is "no fill".
                    adListener.onError(NativeAd.this, new AdError(3, "No ad: ads stand-in"));
                }
            }
        });
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public void registerViewForInteraction(View view) {
        this.registeredView = view;
    }

    public void unregisterView() {
        this.registeredView = null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /** There is nothing to download here, so the view is left as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /** An image asset: its address and size in pixels. */
    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
