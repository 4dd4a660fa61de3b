/*
 * Holds loaded interstitial ads in a list kept in ascending getWeight() order, so pollValidAd
 * hands out the lowest weight first. Capacity is read from AdConfig once, when the single instance
 * is created. Ads that are not loaded, have expired or are destroyed are dropped lazily, only when
 * polled or when getSdkNames walks the list. add, pollValidAd and getSdkNames lock the pool, while
 * isEmpty, hasAds and isFull read the list without the lock.
 */
package org.galvalor.stark.game.ads.interstitial;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.galvalor.stark.game.ads.config.AdConfig;
import org.galvalor.stark.openapi.InterstitialWrapperAd;

public class InterstitialPool {
    private static volatile InterstitialPool instance;
    private List<InterstitialWrapperAd> ads = new ArrayList<>();
    /**
     * Read only once, when the singleton is built, so later config changes do not resize the pool.
     */
    private int capacity = AdConfig.getInstance().getInterstitialPoolSize();

    private InterstitialPool() {}

    public static InterstitialPool getInstance() {
        if (instance == null) {
            synchronized (InterstitialPool.class) {
                if (instance == null) {
                    instance = new InterstitialPool();
                }
            }
        }
        return instance;
    }

    public boolean isEmpty() {
        return ads.isEmpty();
    }

    private boolean isValid(InterstitialWrapperAd ad) {
        return  ad != null && ad.isAdLoaded()
                && !ad.isExpired()
                && !ad.isDestroyed();
    }

    /**
     * Removes ads from the front until one is valid; for [expired A, valid B, C] it destroys A,
     * returns B and leaves [C]. If none is valid, every ad is destroyed and the list ends up
     * empty.
     */
    public synchronized InterstitialWrapperAd pollValidAd() {
        if (ads.isEmpty()) {
            return null;
        }

        while (!ads.isEmpty()) {
            InterstitialWrapperAd ad = ads.remove(0);
            if (ad == null) {
                continue;
            }
            if (isValid(ad)) {
                return ad;
            } else {
                // clean up invalid ad
                ad.destroy();
            }
        }
        return null;
    }

    public synchronized void add(InterstitialWrapperAd ad) {
        ads.add(ad);
        // Sorting after every add keeps the list ordered; Collections.sort is stable, so ads with
        // equal weight keep their insertion order.
        sortByWeight();
    }

    public boolean isFull() {
        // Counts every stored ad, including ones that have expired since they were added.
        return ads.size() >= capacity;
    }

    /**
     * Returns the valid ads' class names that contain either of two fixed substrings, each
     * followed by a comma, such as "A,B,", or an empty string when none match; invalid ads are
     * destroyed and removed along the way.
     */
    public synchronized String getSdkNames() {
        StringBuilder sb = new StringBuilder();
        Iterator<InterstitialWrapperAd> iterator = ads.iterator();
        while (iterator.hasNext()) {
            InterstitialWrapperAd ad = iterator.next();
            if (!isValid(ad)) {
                if (ad != null) {
                    ad.destroy();
                }
                iterator.remove();
                continue;
            }

            String name = ad.getSampleClassName();
            if (!TextUtils.isEmpty(name)) {
                if (name.contains("UnityInterstitial") || name.contains("IronSourceInterstitial")) {
                    sb.append(name).append(",");
                }
            }
        }

        return sb.toString();
    }

    public boolean hasAds() {
        return !isEmpty();
    }

    private void sortByWeight() {
        if (ads.size() <= 1) {
            return;
        }

        Collections.sort(ads, new Comparator<InterstitialWrapperAd>() {

            @Override
            public int compare(InterstitialWrapperAd o1, InterstitialWrapperAd o2) {
                return compareByWeight(o1, o2);
            }

            public int compareByWeight(InterstitialWrapperAd ad1, InterstitialWrapperAd ad2) {
                // Lower weight sorts first; weights 3 and 5 give -2, so the ad with weight 3 is
                // placed first.
                return ad1.getWeight() - ad2.getWeight();
            }
        });
    }
}
