/*
 * Two queries an ad answers; WrapperAd derives its priority from its source.
 */
package org.galvalor.stark.core;

/**
 * What AdCache needs of an ad.
 */
public interface CoreAd {
    boolean isReady();

    int getPriority();
}
