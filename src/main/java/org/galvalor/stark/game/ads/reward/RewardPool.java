/*
 * Holds loaded reward video ads in a list kept in ascending getWeight() order, so pollValidAd
 * hands out the lowest weight first. Capacity is read from AdConfig once, when the single instance
 * is created. An ad counts as valid when it is loaded and not expired; invalid ads are destroyed
 * and dropped only when polled or when getSdkNames walks the list. add, pollValidAd and
 * getSdkNames lock the pool, while isEmpty, hasAds and isFull read the list without the lock.
 */
package org.galvalor.stark.game.ads.reward;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.galvalor.stark.game.ads.config.AdConfig;
import org.galvalor.stark.openapi.RewardVideoAd;

public class RewardPool {
    private static volatile RewardPool instance;
    private List<RewardVideoAd> ads = new ArrayList<>();
    /**
     * Read only once, when the singleton is built, so later config changes do not resize the pool.
     */
    private int capacity = AdConfig.getInstance().getRewardPoolSize();

    private RewardPool() {}

    public static RewardPool getInstance() {
        if (instance == null) {
            synchronized (RewardPool.class) {
                if (instance == null) {
                    instance = new RewardPool();
                }
            }
        }
        return instance;
    }

    public boolean isEmpty() {
        return ads.isEmpty();
    }

    private boolean isValid(RewardVideoAd ad) {
        return ad != null &&
                ad.isAdLoaded()
                && !ad.isExpired();
    }

    /**
     * Returns each valid ad's non-empty class name followed by a comma, such as "A,B,", skipping
     * names that contain one fixed substring; invalid ads are destroyed and removed along the way.
     */
    public synchronized String getSdkNames() {
        StringBuilder sb = new StringBuilder();
        Iterator<RewardVideoAd> iterator = ads.iterator();
        while (iterator.hasNext()) {
            RewardVideoAd ad = iterator.next();
            if (!isValid(ad)) {
                if (ad != null) {
                    ad.destroy();
                }
                iterator.remove();
                continue;
            }
            String name = ad.getSampleClassName();
            if (!TextUtils.isEmpty(name) && !name.contains("FacebookReward")) {
                sb.append(name).append(",");
            }
        }

        return sb.toString();
    }

    /**
     * Removes ads from the front until one is valid; for [expired A, valid B] it destroys A and
     * returns B. If none is valid, the list ends up empty and null is returned.
     */
    public synchronized RewardVideoAd pollValidAd() {
        if (ads.isEmpty()) {
            return null;
        }

        while (!ads.isEmpty()) {
            RewardVideoAd ad = ads.remove(0);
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

    public synchronized void add(RewardVideoAd ad) {
        ads.add(ad);
        sortByWeight();
    }

    public boolean isFull() {
        // Counts every stored ad, including ones that have expired since they were added.
        return ads.size() >= capacity;
    }

    public boolean hasAds() {
        return !isEmpty();
    }

    private void sortByWeight() {
        if (ads.size() <= 1) {
            return;
        }

        Collections.sort(ads, new Comparator<RewardVideoAd>() {

            @Override
            public int compare(RewardVideoAd o1, RewardVideoAd o2) {
                return compareByWeight(o1, o2);
            }

            public int compareByWeight(RewardVideoAd ad1, RewardVideoAd ad2) {
                // Lower weight sorts first; weights 3 and 5 give -2, so the ad with weight 3 is
                // handed out first.
                return ad1.getWeight() - ad2.getWeight();
            }
        });
    }
}
