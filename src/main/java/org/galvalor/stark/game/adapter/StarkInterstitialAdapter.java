/*
 * Adapts the game's interstitial contract to the Stark SDK. init and initActivity start the SDK
 * through StarkSdkInitializer, while load, show, readiness and both listeners go to the shared
 * InterstitialLoader singleton, so this adapter keeps no state of its own.
 */
package org.galvalor.stark.game.adapter;

import android.app.Activity;
import android.content.Context;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.ads.interstitial.InterstitialLoader;
import org.galvalor.stark.game.base.InterstitialAdapterBase;
import org.galvalor.stark.game.core.GameContext;

public class StarkInterstitialAdapter extends InterstitialAdapterBase {
    @Override
    public void init(Context app) {
        StarkSdkInitializer.initSdk(app);
    }

    @Override
    public void initActivity(Activity activity) {
        StarkSdkInitializer.initSdkForActivity(activity);
    }

    @Override
    public void load(Activity activity) {
        InterstitialLoader.getInstance().load();
    }

    @Override
    public boolean show() {

        // Unlike show() in the IronSource adapters, readiness is checked first, and false is
        // returned when nothing is loaded.
        boolean show = isReady();
        if (show) {
            InterstitialLoader.getInstance().show();
        }
        return show;
    }

    @Override
    public boolean isReady() {
        return InterstitialLoader.getInstance().isReady();
    }

    @Override
    public void setAdLoadListener(AdLoadListener listener) {
        // Listeners are stored on the InterstitialLoader singleton, not in this adapter.
        InterstitialLoader.getInstance().setLoadListener(listener);
    }

    @Override
    public void setInterstitialAdListener(GameInterstitialAdListener listener) {
        InterstitialLoader.getInstance().setAdListener(listener);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Application-level init runs before activity-level init.
        super.onActivityCreate(activity);
        init(GameContext.appContext);
        initActivity(activity);
    }
}
