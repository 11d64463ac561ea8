// Stand-in for the Facebook Audience Network ad SDK (not served here):
// a native ad whose load always succeeds (posted to the main looper) with empty texts.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
            if (view != null) {
                view.setTag(tag);
            }
        }
    }

    protected final Context context;
    protected final String placementId;
    protected NativeAdListener listener;
    protected View.OnTouchListener touchListener;
    protected final List<View> registeredViews = new ArrayList<>();

    public NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always answers onAdLoaded on a later main-looper turn without any request, unlike the
     * Audience Network SDK, which fetches an ad and may call onError.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAdListener current = listener;
            if (current != null) {
                current.onAdLoaded(this);
            }
        });
    }

    // Keeps the views given to registerViewForInteraction and gives them the touch listener.
    protected void registerViews(List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                registeredViews.add(view);
                view.setOnTouchListener(touchListener);
            }
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnTouchListener(null);
        }
        registeredViews.clear();
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
        for (View view : registeredViews) {
            view.setOnTouchListener(touchListener);
        }
    }

    /**
     * Fixed empty text in this stub, where the SDK returns the loaded ad's own texts;
     * hasCallToAction likewise always gives false.
     */
    public String getAdCallToAction() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }
}
