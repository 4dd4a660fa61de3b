/*
 * Keeps loaded ads per ad unit, each unit's ads keyed by source id in a map whose iteration order
 * is ascending priority, so scans from the front meet lower priority values first. put inserts and
 * re-sorts, while the has, poll and take methods scan that order and remove what they hand out, so
 * an ad returned once is no longer cached. Priority filters compare with "<=", so a larger
 * maxPriority admits more ads.
 */
package org.galvalor.stark.core.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.core.CoreAd;

public class AdCache<Ad extends CoreAd> {
    /**
     * Outer key is the ad unit id; sortByPriority replaces a unit's inner map with a new one, so
     * an inner map must not be held across a put.
     */
    private HashMap<String, LinkedHashMap<String, Ad>> caches = new HashMap<>();

    /**
     * A ready ad under sourceId counts whatever its priority. Otherwise any ready ad with priority
     * at most maxPriority counts.
     */
    public boolean hasReadyAd(String adUnitId, String sourceId, int maxPriority) {

        LinkedHashMap<String, Ad> cache = caches.get(adUnitId);
        if ((null != cache) && !cache.isEmpty()) {
            Ad t = cache.get(sourceId);
            if ((null != t) && t.isReady()) {
                return true;
            }
            // sourceId's own ad above ignores maxPriority; this scan applies the bound to every
            // entry, that same source included.
            Iterator<String> itr = cache.keySet().iterator();
            while (itr.hasNext()) {
                Ad ad = cache.get(itr.next());
                if (ad.isReady() && ad.getPriority() <= maxPriority) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes and returns the first ready ad in priority order within maxPriority. It returns right
     * after the removal, so the iterator is never advanced on the changed map.
     */
    public Ad pollReadyAd(String adUnitId, int maxPriority) {

        LinkedHashMap<String, Ad> cache = caches.get(adUnitId);
        if ((null != cache) && !cache.isEmpty()) {
            Iterator<String> itr = cache.keySet().iterator();
            while (itr.hasNext()) {
                String key = itr.next();
                Ad ad = cache.get(key);
                if (ad != null && ad.isReady() && ad.getPriority() <= maxPriority) {
                    cache.remove(key);
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * Unlike pollReadyAd, this removes every entry it passes, ready or not, up to the first ready
     * ad. With order [A not ready, B ready, C], A and B are removed, B is returned and only C
     * remains; removing through the iterator keeps the scan valid.
     */
    public Ad pollFirstReady(String adUnitId) {

        LinkedHashMap<String, Ad> cache = caches.get(adUnitId);
        if ((null != cache) && !cache.isEmpty()) {
            Iterator<String> itr = cache.keySet().iterator();
            while (itr.hasNext()) {
                String key = itr.next();
                Ad ad = cache.get(key);
                itr.remove();
                if (ad != null && ad.isReady()) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * Any ready ad within maxPriority wins first. Only then is sourceId's own ad tried, and that
     * entry is removed even when it is not ready.
     */
    public Ad takeAd(String adUnitId, String sourceId, int maxPriority) {
        LinkedHashMap<String, Ad> cache = caches.get(adUnitId);
        if ((null != cache) && !cache.isEmpty()) {
            Iterator<String> itr = cache.keySet().iterator();
            while (itr.hasNext()) {
                String key = itr.next();
                Ad ad = cache.get(key);
                if (ad != null && ad.isReady() && ad.getPriority() <= maxPriority) {
                    cache.remove(key);
                    return ad;
                }
            }
            // Reached only when no entry passed the scan, so sourceId's ad can still be returned
            // when its priority is above maxPriority.
            Ad ad = cache.remove(sourceId);
            if (ad != null && ad.isReady()) {
                return ad;
            }
        }
        return null;
    }

    public void put(String adUnitId, String sourceId, Ad ad) {
        LinkedHashMap<String, Ad> cache = caches.get(adUnitId);
        // A unit's first ad needs no sort; later puts re-sort, and putting an existing sourceId
        // overwrites that entry before the re-sort.
        if (null == cache) {
            cache = new LinkedHashMap<>();
            cache.put(sourceId, ad);
            caches.put(adUnitId, cache);
        } else {
            cache.put(sourceId, ad);
            sortByPriority(adUnitId, cache);
        }
    }

    private void sortByPriority(String adUnitId, LinkedHashMap<String, Ad> cache) {
        LinkedHashMap<String, Ad> sorted = new LinkedHashMap<>();
        List<Map.Entry<String, Ad>> entries =
                new ArrayList<Map.Entry<String, Ad>>(cache.entrySet());
        // Collections.sort is stable, so ads of equal priority keep their previous order, and a
        // newly added source lands after its equal-priority peers.
        Collections.sort(entries, new Comparator<Map.Entry<String, Ad>>() {
            @Override
            public int compare(Map.Entry<String, Ad> o1, Map.Entry<String, Ad> o2) {
                return compareEntries(o1, o2);
            }
            public int compareEntries(Map.Entry<String, Ad> o1, Map.Entry<String, Ad> o2) {
                // Ascending by priority: priorities 3, 1, 2 come out as 1, 2, 3.
                return Integer.valueOf(o1.getValue().getPriority())
                        .compareTo(Integer.valueOf(o2.getValue().getPriority()));
            }
        });
        for (Map.Entry<String, Ad> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        // The sorted copy replaces the unit's map in caches; the map passed in keeps its old order
        // and is no longer used.
        caches.put(adUnitId, sorted);
    }
}
