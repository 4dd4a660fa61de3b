// Stand-in for the AdMob adapter module (an ad network, not available here): loads an ad of the
// source's "unit_id" after its "latency" extra (ms), or fails. The ad shows over the given
// activity and tells impressed, (rewarded,) closed.
package org.galvalor.stark.admob.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.NetworkLoader;
import org.galvalor.stark.core.wrapperads.WrapperAd;
import org.galvalor.stark.core.wrapperads.WrapperAdListener;
import org.galvalor.stark.openapi.RewardTerm;

abstract class AdmobLoader extends NetworkLoader {
    private static final long AD_LIFETIME_MILLIS = 60 * 60 * 1000L;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean rewarded;

    AdmobLoader(boolean rewarded) {
        this.rewarded = rewarded;
    }

    @Override
    public void load(Context context, final WrapperAdListener listener) {
        String unitId = extras == null ? null : extras.get("unit_id");
        String latency = extras == null ? null : extras.get("latency");
        long delay = latency == null ? 0 : Long.parseLong(latency);
        if (unitId == null || unitId.isEmpty()) {
            fail(listener, AdErrorCode.NETWORK_INVALID_PARAMETER, 0);
        } else if (delay > AdmobAdapterConfig.timeoutMillis) {
            fail(listener, AdErrorCode.NETWORK_TIMEOUT, AdmobAdapterConfig.timeoutMillis);
        } else {
            final WrapperAd ad = new AdmobAd();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoaded(ad);
                }
            }, delay);
        }
    }

    private void fail(final WrapperAdListener listener, final AdErrorCode code, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(code);
            }
        }, delay);
    }

    private class AdmobAd extends WrapperAd {
        AdmobAd() {
            super(AdmobLoader.this, AD_LIFETIME_MILLIS);
        }

        @Override
        public void show(Activity activity) {
            final View view = new View(activity);
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onAdImpressed();
                    if (rewarded) {
                        eventListener.onRewarded(new RewardTerm());
                    }
                    ((ViewGroup) view.getParent()).removeView(view);
                    destroy();
                    eventListener.onAdClosed();
                }
            });
        }
    }
}
