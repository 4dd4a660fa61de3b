/*
 * The abstract per-network contract: init gets a Context, initActivity and load get an Activity,
 * and results come back only through the two listeners.
 */
package org.galvalor.stark.game.base;

import android.app.Activity;
import android.content.Context;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;

/**
 * What a game calls on an interstitial network: set the listeners, then onActivityCreate, load,
 * isReady and show.
 */
public abstract class InterstitialAdapterBase {
    public abstract void init(Context app);

    public abstract void initActivity(Activity activity);

    public abstract void load(Activity activity);

    public abstract boolean show();

    public abstract boolean isReady();

    public abstract void setAdLoadListener(AdLoadListener listener);

    public abstract void setInterstitialAdListener(GameInterstitialAdListener listener);

    /**
     * A no-op by default, so an adapter overrides it only when its network needs the activity at
     * creation.
     */
    public void onActivityCreate(Activity activity) {
    }
}
