/*
 * A lazily created singleton; observers added through register receive the init's Activity as the
 * notify argument.
 */
package org.galvalor.stark.game.adapter;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

import java.util.Observable;
import java.util.Observer;

import org.galvalor.stark.game.core.GameConfig;

/**
 * Starts MoPub once for both MoPub adapters. When MoPub says it is initialized, loads are allowed
 * and the observers get the activity, so a load that waited runs then.
 */
public class MoPubSdkManager extends Observable {
    private static MoPubSdkManager instance;
    private boolean started;

    public static synchronized MoPubSdkManager getInstance() {
        if (instance == null) {
            instance = new MoPubSdkManager();
        }
        return instance;
    }

    public void register(Observer observer) {
        addObserver(observer);
    }

    public void init(final Activity activity, String adUnitId) {
        // Only the first call starts MoPub; later calls return even while MoPub is still
        // initializing, and their activity and unit id are ignored.
        if (started) {
            return;
        }
        started = true;
        MoPub.initializeSdk(activity, new SdkConfiguration.Builder(adUnitId).build(), new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                GameConfig.canLoadAds = true;
                // setChanged is needed because Observable.notifyObservers does nothing without it;
                // observers added after this notify receive nothing later.
                setChanged();
                notifyObservers(activity);
            }
        });
    }
}
