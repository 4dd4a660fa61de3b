/*
 * Loads and shows MoPub rewarded videos through the static MoPubRewardedVideos API, keyed by the
 * reward unit ID from AdConfig. init registers the adapter with MoPubSdkManager. initActivity
 * fetches the unit ID, asks the manager to start MoPub and notifies AdEventReporter, so it must
 * come before any load. load sets waitingForActivity and calls loadRewardedVideo unless a request
 * is in flight or GameConfig.canLoadAds is false. Each loadRewardedVideo call installs a new SDK
 * listener that clears loading on success or failure, forwards play events to rewardListener and
 * reloads after a close.
 */
package org.galvalor.stark.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.galvalor.stark.game.ads.config.AdConfig;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.base.RewardAdapterBase;
import org.galvalor.stark.game.core.GameConfig;
import org.galvalor.stark.game.core.GameContext;
import org.galvalor.stark.game.report.AdEventReporter;
import org.galvalor.stark.openapi.ConsentHelper;

public class MoPubRewardAdapter extends RewardAdapterBase implements Observer {
    private GameRewardAdListener rewardListener;
    private AdLoadListener loadListener;
    private String adUnitId;
    /**
     * Blocks overlapping requests. It is set after loadRewardedVideo asks MoPub for a video and
     * cleared by the success or failure callback.
     */
    private boolean loading;
    /**
     * Set on the first load() and read by update(). Nothing here clears it.
     */
    private boolean waitingForActivity;

    @Override
    public void setRewardAdListener(GameRewardAdListener listener) {
        rewardListener = listener;
    }

    @Override
    public void setAdLoadListener(AdLoadListener listener) {
        loadListener = listener;
    }

    @Override
    public void init(Context context) {
        MoPubSdkManager.getInstance().register(this);
    }

    @Override
    public void initActivity(Activity activity) {
        adUnitId = AdConfig.getInstance().getRewardUnitId();
        MoPubSdkManager.getInstance().init(activity, adUnitId);
        AdEventReporter.onMoPubInit();
    }

    @Override
    public void load(Activity activity) {
        // Lets update() retry the load once the activity is delivered.
        waitingForActivity = true;

        // A call made while a request is pending only records waitingForActivity. The pending
        // request's callback still reports to loadListener.
        if (!loading && GameConfig.canLoadAds) {
            loadRewardedVideo(activity);
        }
    }

    /** Aligns MoPub's personal information consent with the app's consent state.
     */
    private void syncConsent() {
        PersonalInfoManager manager = MoPub.getPersonalInformationManager();
        boolean mopubCanCollect = manager.canCollectPersonalInformation();
        boolean ourCanCollect = ConsentHelper.hasConsent();
        // Only a difference between the two states triggers a call. For example, app consent true
        // with MoPub unable to collect leads to grantConsent, and matching states leave MoPub
        // untouched.
        if (mopubCanCollect != ourCanCollect) {
            if (ourCanCollect) {
                manager.grantConsent();
            } else {
                manager.revokeConsent();
            }
        }
    }

    /**
     * Public and unguarded: calling it directly skips the loading and canLoadAds checks in load().
     * activity may be null, because it is only used, after a null check, for the reload after a
     * close.
     */
    public void loadRewardedVideo(final Activity activity) {

        syncConsent();

        // A new listener is built on each call and captures that call's activity. The one
        // installed last through setRewardedVideoListener is the one whose activity is reloaded
        // after a close.
        MoPubRewardedVideoListener listener = new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String url) {
                loading = false;

                if(loadListener != null) {
                    loadListener.onAdLoadSuccess();
                }

                AdEventReporter.reportWithValue("source_moPub_sdk", "type_reward", "ad_success", "200");
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String url, @NonNull MoPubErrorCode moPubErrorCode) {
                loading = false;

                if(loadListener != null) {
                    loadListener.onAdFail(moPubErrorCode.toString());
                }

                if (moPubErrorCode != null) {
                    AdEventReporter.reportWithValue("source_moPub_sdk", "type_reward", "ad_failed", moPubErrorCode.toString());
                }
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String s) {

                // The impression is counted when playback starts, not when the video loads.
                if(rewardListener != null) {
                    rewardListener.onAdImpressed();
                }
                AdEventReporter.report("source_moPub_sdk", "type_reward", "ad_show");
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String s, @NonNull MoPubErrorCode moPubErrorCode) {
                // Told as a close with no reward, so the game does not wait for one.
                if(rewardListener != null) {
                    rewardListener.onAdClosed();
                }
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String s) {

                if(rewardListener != null) {
                    rewardListener.onAdClicked();
                }
                AdEventReporter.report("source_moPub_sdk", "type_reward", "ad_click");
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String s) {

                if(rewardListener != null) {
                    rewardListener.onAdClosed();
                }
                AdEventReporter.report("source_moPub_sdk", "type_reward", "ad_close");

                // reload it
                if (activity != null && !activity.isFinishing()) {
                    // The reload goes through load(), so the loading and canLoadAds guards apply.
                    // A finishing activity gets no reload.
                    load(activity);
                }
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> set, @NonNull MoPubReward moPubReward) {

                // onRewarded comes only from completion. Closing before completion sends only
                // onAdClosed.
                if(rewardListener != null) {
                    rewardListener.onRewarded();
                }
                AdEventReporter.report("source_moPub_sdk", "type_reward", "ad_reward");
            }
        };
        // Installed before the request, so the load result reaches this listener.
        MoPubRewardedVideos.setRewardedVideoListener(listener);

        MoPubRewardedVideos.loadRewardedVideo(adUnitId);
        loading = true;
        AdEventReporter.report("source_moPub_sdk", "type_reward", "ad_load");
    }

    @Override
    public boolean show() {
        // Returns true whatever hasRewardedVideo says. Check isReady first to know whether a video
        // can play.
        MoPubRewardedVideos.showRewardedVideo(adUnitId);
        return true;
    }

    @Override
    public boolean isReady() {
        return MoPubRewardedVideos.hasRewardedVideo(adUnitId);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        init(GameContext.appContext);
        initActivity(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be an Activity or null. Any other type throws ClassCastException.
        Activity activity = (Activity) data;
        // There is no isReady check here, so each update with an activity calls load() even when a
        // video is already available. Only the loading guard prevents a second request while one
        // is pending.
        if (activity != null && waitingForActivity) {
            load(activity);
        }
    }
}
