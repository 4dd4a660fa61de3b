/*
 * Starts the Stark ad SDK in two steps. initSdk does its work only while SdkState.isInitialized()
 * is false, GameContext.application is set and a context is given. It sets the AdMob adapter
 * timeout and builds an AdStrategyConfig from device info, an app version and server URLs. It
 * combines that with a loader filter that allows everything and the adapter class list into an
 * AdOfferConfig. It then initializes SdkState and routes SDK events to EventLogger.
 * initSdkForActivity later passes SdkState an activity together with an adapter class-name list.
 * StarkInterstitialAdapter calls initSdk before initSdkForActivity.
 */
package org.galvalor.stark.game.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Arrays;

import org.homeplanet.util.DeviceInfoHelper;
import org.galvalor.stark.admob.adapter.AdmobAdapterConfig;
import org.galvalor.stark.game.ads.config.AdConfig;
import org.galvalor.stark.game.ads.config.AdServerUrls;
import org.galvalor.stark.game.core.GameContext;
import org.galvalor.stark.openapi.AdLoaderFilter;
import org.galvalor.stark.openapi.AdOfferConfig;
import org.galvalor.stark.openapi.AdStrategyConfig;
import org.galvalor.stark.openapi.AdType;
import org.galvalor.stark.openapi.SdkState;
import org.galvalor.stark.openapi.StarkEventsReporter;

public class StarkSdkInitializer {
    public static void initSdk(final Context context) {
        Application app = GameContext.application;
        // Once SdkState reports itself initialized, repeat calls return after this check alone.
        if (app != null && context != null && !SdkState.isInitialized()) {

            // The timeout comes from AdConfig and is assigned before SdkState.init runs.
            AdmobAdapterConfig.timeoutMillis = AdConfig.getInstance().getTimeoutMillis();

            // The app version given to the strategy config is this fixed string, not a value read
            // from the package.
            String appVersion = "1.0";

            // Initialize stark sdk
            String[] adapters = new String[]{
                    // admob
                    "org.galvalor.stark.admob.adapter.AdmobInterstitial",
                    "org.galvalor.stark.admob.adapter.AdmobRewardAd",

                    // facebook
                    "org.galvalor.stark.facebook.adapter.FacebookInterstitial",
                    "org.galvalor.stark.facebook.adapter.FacebookReward",

                    // adcolony
                    "org.galvalor.stark.adcolony.adapter.AdColonyRewardAd",
                    "org.galvalor.stark.adcolony.adapter.AdColonyInterstitialAd",

                    // applovin
                    "org.galvalor.stark.applovin.adapter.AppLovinRewardAd",
                    "org.galvalor.stark.applovin.adapter.AppLovinInterstitial",

                    // unity ads
                    "org.galvalor.stark.unity.adapter.UnityRewardAd",
                    "org.galvalor.stark.unity.adapter.UnityInterstitial",

                    // vungle
                    "org.galvalor.stark.vungle.adapter.VungleRewardAd",
                    "org.galvalor.stark.vungle.adapter.VungleInterstitial",

                    // mopub
                    "org.galvalor.stark.mopub.adapter.MopubReward",
                    "org.galvalor.stark.mopub.adapter.MopubInterstitial",
            };

            // Device info is read from the application context, not from the context argument.
            AdStrategyConfig adStrategyConfig = new AdStrategyConfig.AdStrategyConfigBuilder()
                    .setDeviceInfo(DeviceInfoHelper.getDeviceInfo(app.getApplicationContext()))
                    .setAppVersion(appVersion)
                    .setUrlProvider(new AdStrategyConfig.AdUrlProvider() {
                        // URLs are looked up in AdServerUrls on each call, using the context
                        // passed to initSdk, so they are not fixed when the config is built.
                        @Override
                        public String getAdStrategyServerUrl() {
                            return AdServerUrls.getInstance(context).getStrategyServerUrl();
                        }

                        @Override
                        public String getAdOfferServerUrl() {
                            return AdServerUrls.getInstance(context).getOfferServerUrl();
                        }
                    })
                    .build();

            // Allows every load: returns true for any unit, position and ad type.
            AdLoaderFilter filter = new AdLoaderFilter() {
                @Override
                public boolean isAllowLoaderAd(String unitId, String adpositionId, AdType adType) {
                    return true;
                }
            };

            // Arrays.asList gives a fixed-size list backed by the adapters array.
            AdOfferConfig adOfferConfig = new AdOfferConfig.AdOfferConfigBuilder()
                    .setAdLoaderFilter(filter)
                    .setAdapters(Arrays.asList(adapters))
                    .setAdStrategyConfig(adStrategyConfig)
                    .build();

            String pkgName = app.getPackageName();
            SdkState.init(app, adOfferConfig, pkgName);

            // Both callbacks make the same EventLogger.log call, and neither uses its context
            // argument.
            StarkEventsReporter.init(new StarkEventsReporter.IEventsReporter() {
                @Override
                public void logEvent(Context context, int eventId, Bundle bundle) {
                    EventLogger.log(eventId, bundle);
                }

                @Override
                public void logEventThenFlush(Context context, int eventId, Bundle bundle) {
                    EventLogger.log(eventId, bundle);
                }
            });
        }
    }

    public static void initSdkForActivity(Activity activity) {

        // A null activity does nothing.
        if (activity != null) {
            // Initialize stark sdk
            String[] adapters = new String[]{
                    // admob
                    "org.galvalor.stark.admob.adapter.AdmobInterstitial",
                    "org.galvalor.stark.admob.adapter.AdmobRewardAd",

                    // facebook
                    "org.galvalor.stark.facebook.adapter.FacebookInterstitial",
                    "org.galvalor.stark.facebook.adapter.FacebookReward",

                    // adcolony, applovin, unity ads, vungle
                    "org.galvalor.stark.adcolony.adapter.AdColonyRewardAd",
                    "org.galvalor.stark.applovin.adapter.AppLovinRewardAd",
                    "org.galvalor.stark.applovin.adapter.AppLovinInterstitial",
                    "org.galvalor.stark.unity.adapter.UnityRewardAd",
                    "org.galvalor.stark.vungle.adapter.VungleRewardAd",
                    "org.galvalor.stark.adcolony.adapter.AdColonyInterstitialAd",
                    "org.galvalor.stark.vungle.adapter.VungleInterstitial",

                    // mopub
                    "org.galvalor.stark.mopub.adapter.MopubReward",
                    "org.galvalor.stark.mopub.adapter.MopubInterstitial",
            };

            // The activity-level adapter list is passed as a plain array, separate from the list
            // given to AdOfferConfig in initSdk.
            SdkState.initActivity(activity, adapters);
        }
    }
}
