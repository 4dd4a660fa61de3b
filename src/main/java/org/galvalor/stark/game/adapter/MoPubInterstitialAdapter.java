/*
 * Loads and shows MoPub interstitials, keeping one MoPubInterstitial object that is rebuilt on
 * every load. init registers the adapter with MoPubSdkManager. initActivity picks the interstitial
 * unit ID and asks that manager to start MoPub, so it must run before any load. load marks
 * waitingForActivity and starts a request unless one is already in flight or GameConfig.canLoadAds
 * is false. update receives an activity from the observable and retries load. The loading flag is
 * set when a request starts and cleared by the loaded or failed callback, and a dismissed ad
 * triggers a new load.
 */
package org.galvalor.stark.game.adapter;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Observable;
import java.util.Observer;

import org.galvalor.stark.game.ads.config.AdConfig;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.base.InterstitialAdapterBase;
import org.galvalor.stark.game.core.GameConfig;
import org.galvalor.stark.game.core.GameContext;
import org.galvalor.stark.game.report.AdEventReporter;
import org.galvalor.stark.openapi.ConsentHelper;

public class MoPubInterstitialAdapter extends InterstitialAdapterBase implements Observer {
    private GameInterstitialAdListener interstitialListener;
    private MoPubInterstitial moPubInterstitial;
    private AdLoadListener loadListener;
    private String adUnitId;
    /**
     * True from the start of a request until onInterstitialLoaded or onInterstitialFailed runs.
     * While it is true, load() starts nothing new.
     */
    private boolean loading;
    /**
     * Set by the first load() call and read by update(). No code here resets it.
     */
    private boolean waitingForActivity;

    @Override
    public void setInterstitialAdListener(GameInterstitialAdListener listener) {
        interstitialListener = listener;
    }

    @Override
    public void setAdLoadListener(AdLoadListener listener) {
        loadListener = listener;
    }

    @Override
    public void init(Context context) {
        // Only registration happens here. The unit ID and the SDK start wait for initActivity.
        MoPubSdkManager.getInstance().register(this);
    }

    @Override
    public void initActivity(Activity activity) {
        // The unit ID stored here is the one loadInterstitial passes to each new
        // MoPubInterstitial.
        adUnitId = AdConfig.getInstance().getInterstitialUnitId();
        MoPubSdkManager.getInstance().init(activity, adUnitId);
    }

    @Override
    public void load(Activity activity) {
        // Lets update() retry the load once the activity is delivered.
        waitingForActivity = true;

        // With canLoadAds false or a request in flight, the call only sets waitingForActivity.
        if (!loading && GameConfig.canLoadAds) {
            loadInterstitial(activity);
        }
    }

    /** Aligns MoPub's personal information consent with the app's consent state.
     */
    private void syncConsent() {
        PersonalInfoManager manager = MoPub.getPersonalInformationManager();
        boolean mopubCanCollect = manager.canCollectPersonalInformation();
        boolean ourCanCollect = ConsentHelper.hasConsent();
        // Consent is changed only when the two states differ. If MoPub reports it can collect but
        // ConsentHelper.hasConsent() is false, revokeConsent runs. If both are true or both are
        // false, nothing is called.
        if (mopubCanCollect != ourCanCollect) {
            if (ourCanCollect) {
                manager.grantConsent();
            } else {
                manager.revokeConsent();
            }
        }
    }

    /**
     * Each call destroys the previous MoPubInterstitial and builds a new one. A null activity fails
     * the load listener and leaves loading unchanged.
     */
    public void loadInterstitial(final Activity activity) {

        if (activity == null) {
            if (loadListener != null) {
                loadListener.onAdFail("Activity null");
            }
            return;
        }

        // Consent is synced before the request is built, so the new load runs under the app's
        // current consent.
        syncConsent();

        // The old object is destroyed before the field is overwritten, because after that no
        // reference to it remains here.
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
        moPubInterstitial = new MoPubInterstitial(activity, adUnitId);
        // The callbacks capture activity, so a dismissal reloads on the same activity that started
        // this request.
        moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                loading = false;

                if(loadListener != null) {
                    loadListener.onAdLoadSuccess();
                }
                AdEventReporter.reportWithValue("source_moPub_sdk", "type_interstitial", "ad_success", "200");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                loading = false;

                if(loadListener != null) {
                    loadListener.onAdFail(errorCode.toString());
                }

                if (errorCode != null) {
                    AdEventReporter.reportWithValue("source_moPub_sdk", "type_interstitial", "ad_failed", errorCode.toString());
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {

                if(interstitialListener != null) {
                    interstitialListener.onAdImpressed();
                }
                AdEventReporter.report("source_moPub_sdk", "type_interstitial", "ad_show");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {

                if(interstitialListener != null) {
                    interstitialListener.onAdClicked();
                }
                AdEventReporter.report("source_moPub_sdk", "type_interstitial", "ad_click");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {

                if(interstitialListener != null) {
                    interstitialListener.onAdClosed();
                }
                AdEventReporter.report("source_moPub_sdk", "type_interstitial", "ad_close");

                // reload a new interstitial
                reloadIfAlive(activity);
            }
        });

        moPubInterstitial.load();
        // Set after load() is issued. Later load() calls are then skipped until a loaded or failed
        // callback clears it.
        loading = true;
        AdEventReporter.report("source_moPub_sdk", "type_interstitial", "ad_load");
    }

    /**
     * Skips the reload when the activity is finishing. Otherwise it goes through load(), so the
     * loading and canLoadAds guards still apply.
     */
    private void reloadIfAlive(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            load(activity);
        }
    }


    /**
     * Shows only a ready ad, and returns whether one was shown.
     */
    @Override
    public boolean show() {
        if (moPubInterstitial != null) {
            if (moPubInterstitial.isReady()) {
                moPubInterstitial.show();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isReady() {
        // Null-safe: returns false until loadInterstitial has been called with a non-null
        // activity.
        return moPubInterstitial != null && moPubInterstitial.isReady();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        init(GameContext.appContext);
        initActivity(activity);
    }

    /**
     * data must be an Activity or null; any other type throws ClassCastException.
     * waitingForActivity is never cleared, so every update with an activity calls load() unless an
     * interstitial is ready, and the loading guard prevents overlap.
     */
    @Override
    public void update(Observable observable, Object data) {
        Activity activity = (Activity) data;
        // Example: a dismissal has already started a reload, and an update then arrives with an
        // activity. isReady is false while the request is in flight, so load is called, and load
        // returns at once because loading is true.
        if (activity != null && waitingForActivity && !isReady()) {
            load(activity);
        }
    }
}
