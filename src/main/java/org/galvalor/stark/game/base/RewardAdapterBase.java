/*
 * Mirrors InterstitialAdapterBase with a reward listener in place of the interstitial one; the
 * abstract methods must be implemented, while the five lifecycle hooks are optional.
 */
package org.galvalor.stark.game.base;

import android.app.Activity;
import android.content.Context;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;

/**
 * What a game calls on a rewarded-video network, with the activity's lifecycle hooks.
 */
public abstract class RewardAdapterBase {
    public abstract void init(Context app);

    public abstract void initActivity(Activity activity);

    public abstract void load(Activity activity);

    public abstract boolean show();

    public abstract boolean isReady();

    public abstract void setAdLoadListener(AdLoadListener listener);

    public abstract void setRewardAdListener(GameRewardAdListener listener);

    /**
     * Every lifecycle hook is an empty default, so an adapter overrides only the ones its network
     * uses, and the game can call all five on any adapter.
     */
    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }
}
