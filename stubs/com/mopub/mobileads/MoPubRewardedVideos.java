// Stand-in for the MoPub SDK's MoPubRewardedVideos class (an ad service, not available here): loads and shows rewarded videos per ad unit id, with callbacks posted to the main looper.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> loadedUnits = new HashSet<String>();
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        if (!MoPub.isSdkInitialized()) {
            post(adUnitId, "loadFailed", MoPubErrorCode.SDK_NOT_INITIALIZED);
        } else if (TextUtils.isEmpty(adUnitId)) {
            post(adUnitId, "loadFailed", MoPubErrorCode.MISSING_AD_UNIT_ID);
        } else {
            // Every load with an ad unit id succeeds here without any ad request, whereas the real
            // SDK fetches an ad over the network, and that fetch can fail.
            post(adUnitId, "loaded", null);
        }
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!loadedUnits.remove(adUnitId)) {
            post(adUnitId, "playbackError", MoPubErrorCode.VIDEO_NOT_AVAILABLE);
            return;
        }
        // No video plays here: started, completed and closed are posted back to back, whereas the
        // real SDK shows the video and reports each event as it happens.
        post(adUnitId, "started", null);
        post(adUnitId, "completed", null);
        post(adUnitId, "closed", null);
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loadedUnits.contains(adUnitId);
    }

    private static void post(final String adUnitId, final String event, final MoPubErrorCode errorCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (event.equals("loaded")) {
                    loadedUnits.add(adUnitId);
                }
                if (listener == null) {
                    return;
                }
                if (event.equals("loaded")) {
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                } else if (event.equals("loadFailed")) {
                    listener.onRewardedVideoLoadFailure(adUnitId, errorCode);
                } else if (event.equals("playbackError")) {
                    listener.onRewardedVideoPlaybackError(adUnitId, errorCode);
                } else if (event.equals("started")) {
                    listener.onRewardedVideoStarted(adUnitId);
                } else if (event.equals("completed")) {
                    listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
                } else {
                    listener.onRewardedVideoClosed(adUnitId);
                }
            }
        });
    }
}
