/*
 * Keeps one process-wide consent flag, false until setConsent runs; volatile, so a write on one
 * thread is seen by the others.
 */
package org.galvalor.stark.openapi;

/**
 * The user's answer to the game's consent question; no consent until the game gives one.
 */
public class ConsentHelper {
    private static volatile boolean consent;

    public static boolean hasConsent() {
        return consent;
    }

    public static void setConsent(boolean given) {
        consent = given;
    }
}
