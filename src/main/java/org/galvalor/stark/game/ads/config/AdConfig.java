/*
 * Supplies ad settings through CloudConfig, with each getter reading its key on every call and
 * falling back to a default when the key has no value. Position and unit ids fall back to values
 * from the app's metadata, read through AppUtils with GameContext.context, while the other
 * settings fall back to fixed numbers or strings. One lazily created instance is shared by the
 * loaders and pools.
 */
package org.galvalor.stark.game.ads.config;

import org.cloud.library.CloudConfig;
import org.galvalor.stark.common.AppUtils;
import org.galvalor.stark.game.core.GameContext;

public class AdConfig {
    private static volatile AdConfig instance;

    /**
     * Double-checked locking: the volatile field makes sure another thread sees a fully built
     * instance, and the lock is taken only while instance is still null.
     */
    public static AdConfig getInstance() {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig();
                }
            }
        }
        return instance;
    }

    public String getRewardPosition() {
        // The metadata integer becomes a decimal string, so a metadata value of 0 yields "0",
        // which the loaders treat as no position and skip loading.
        return CloudConfig.get("p2q1ra", String.valueOf(AppUtils.getMetaDataInt(GameContext.context, "game.reward.ad.position")));
    }

    public String getInterstitialPosition() {
        return CloudConfig.get("T8gshi", String.valueOf(AppUtils.getMetaDataInt(GameContext.context, "game.interstitial.ad.position")));
    }

    public boolean isEnabled() {
        String value = CloudConfig.get("EHKP5qo", "1");
        // Only the exact string "1" enables; any other value, such as "0" or "true", disables.
        return value.equals("1");
    }

    public int getRewardPoolSize() {
        return CloudConfig.get("CP9yuJT", 2);
    }

    public int getInterstitialPoolSize() {
        return CloudConfig.get("wH4msU7", 2);
    }

    public int getRetryCount() {
        return CloudConfig.get("Sy2Mrf", 1);
    }

    public String getInterstitialUnitId() {
        return CloudConfig.get("ugR9cA", AppUtils.getMetaDataString(GameContext.context, "mopub.interstitial.unit.id"));
    }

    public String getRewardUnitId() {
        return CloudConfig.get("vactPJ0", AppUtils.getMetaDataString(GameContext.context, "mopub.reward.unit.id"));
    }

    public long getTimeoutMillis() {
        // The setting is in seconds and the result in milliseconds; the default 15 gives 15000.
        return CloudConfig.get("UarOvMm", 15L) * 1000L;
    }

    public boolean isAutoLoadEnabled() {
        // Only 1 enables; 0, 2 or any other value disables.
        return CloudConfig.get("Xa6Ypv3", 1) == 1;
    }

    public String getRewardPlacement() {
        return CloudConfig.get("DG2bB7H", "");
    }

    public String getInterstitialPlacement() {
        return CloudConfig.get("t4E93b", "");
    }
}
