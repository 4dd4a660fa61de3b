package org.galvalor.stark.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.galvalor.stark.common.AppUtils;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.base.RewardAdapterBase;
import org.galvalor.stark.game.report.AdEventReporter;
import org.galvalor.stark.openapi.ConsentHelper;

/**
 * Rewarded-video adapter on the IronSource SDK. It never requests a load itself: load() is empty
 * and readiness comes straight from isRewardedVideoAvailable().
 */
public class IronSourceRewardAdapter extends RewardAdapterBase {

    private GameRewardAdListener rewardListener;
    private AdLoadListener loadListener;

    @Override
    public void init(Context app) {

    }

    /**
     * Runs only for a non-null activity whose manifest meta-data has a non-empty IronSource app
     * key. It initializes both ad units, as the interstitial adapter does.
     * AdEventReporter.onIronSourceInit() fires only when the key is present.
     */
    @Override
    public void initActivity(Activity activity) {
        if (activity != null) {
            final String appKey = AppUtils.getMetaDataString(activity.getApplicationContext(), "com.ironsource.sdk.appKey");
            if (!TextUtils.isEmpty(appKey)) {
                IronSource.init(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
                IronSource.setConsent(ConsentHelper.hasConsent());
                IronSource.setRewardedVideoListener(rewardedVideoListener);
                AdEventReporter.onIronSourceInit();
            }
        }
    }

    /**
     * Nothing is requested here. loadListener is told when IronSource says a video became
     * available.
     */
    @Override
    public void load(Activity activity) {

    }

    @Override
    public boolean show() {
        // Returns true whether or not a video was available.
        IronSource.showRewardedVideo();
        return true;
    }

    @Override
    public boolean isReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void setAdLoadListener(AdLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void setRewardAdListener(GameRewardAdListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Unlike the interstitial adapters, this neither calls super.onActivityCreate nor
     * init(Context). It runs initActivity directly.
     */
    @Override
    public void onActivityCreate(Activity activity) {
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

    /**
     * Each callback forwards to the game listener first and then reports the event. It tolerates a
     * null listener.
     */
    RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        /**
         * Invoked when the RewardedVideo ad view has opened.
         */
        @Override
        public void onRewardedVideoAdOpened() {
            if (rewardListener != null) {
                rewardListener.onAdImpressed();
            }
            AdEventReporter.report("source_ironsource_sdk", "type_reward", "ad_show");
        }

        /**
         * Invoked when the RewardedVideo ad view is about to be closed.
         */
        @Override
        public void onRewardedVideoAdClosed() {
            if (rewardListener != null) {
                rewardListener.onAdClosed();
            }
            AdEventReporter.report("source_ironsource_sdk", "type_reward", "ad_close");
        }

        /**
         * Invoked when there is a change in the ad availability status.
         *
         * @param available - true when rewarded videos are available, false otherwise.
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            if (available && loadListener != null) {
                loadListener.onAdLoadSuccess();
            }
        }

        /**
         * Invoked when the video ad starts playing.
         */
        @Override
        public void onRewardedVideoAdStarted() {

        }

        /**
         * Invoked when the video ad finishes playing.
         */
        @Override
        public void onRewardedVideoAdEnded() {

        }

        /**
         * Invoked when the user completed the video and should be rewarded.
         *
         * @param placement - the Placement the user completed a video from.
         */
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // This is the only place the game is told to grant a reward. Closing the ad does not
            // grant it.
            if (rewardListener != null) {
                rewardListener.onRewarded();
            }
            AdEventReporter.report("source_ironsource_sdk", "type_reward", "ad_reward");
        }

        /**
         * Invoked when RewardedVideo call to show a rewarded video has failed.
         */
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            // Told as a close with no reward, so the game does not wait for one.
            if (rewardListener != null) {
                rewardListener.onAdClosed();
            }
        }

        /**
         * Invoked when the end user clicked on the RewardedVideo ad
         */
        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            if (rewardListener != null) {
                rewardListener.onAdClicked();
            }
            AdEventReporter.report("source_ironsource_sdk", "type_reward", "ad_click");
        }
    };
}
