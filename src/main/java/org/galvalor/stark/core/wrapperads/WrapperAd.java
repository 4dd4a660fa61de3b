/*
 * Records the loader's source, the loader's class name and an expiry time when it is built;
 * readiness then needs both no destroy call and an unexpired clock, and events go to whichever
 * listener was set last.
 */
package org.galvalor.stark.core.wrapperads;

import android.app.Activity;

import org.galvalor.stark.core.CoreAd;
import org.galvalor.stark.core.NetworkLoader;
import org.galvalor.stark.core.config.model.AdSource;

/**
 * A network's loaded ad, of the source its adapter loaded, ready until it expires or is
 * destroyed.
 */
public abstract class WrapperAd implements CoreAd {
    private final AdSource source;
    private final String sampleClassName;
    private final long expireAt;
    private boolean destroyed;
    protected WrapperAdEventListener eventListener;

    protected WrapperAd(NetworkLoader loader, long lifetimeMillis) {
        // loader.source must already be set, as createLoader does, because every source getter
        // reads it.
        this.source = loader.source;
        this.sampleClassName = loader.getClass().getName();
        // For example, lifetimeMillis 3600000 at time t makes the ad expire at t+3600000, and
        // isExpired is true from that exact millisecond.
        this.expireAt = System.currentTimeMillis() + lifetimeMillis;
    }

    public String getSourceId() {
        return source.getSourceId();
    }

    @Override
    public int getPriority() {
        return source.getPriority();
    }

    public int getWeight() {
        return source.getWeight();
    }

    public String getSampleClassName() {
        return sampleClassName;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireAt;
    }

    @Override
    public boolean isReady() {
        return !destroyed && !isExpired();
    }

    public void setEventListener(WrapperAdEventListener listener) {
        this.eventListener = listener;
    }

    public abstract void show(Activity activity);

    public void destroy() {
        destroyed = true;
    }
}
