/*
 * Public mutable statics with no checks; each reads null until the game assigns it.
 */
package org.galvalor.stark.game.core;

import android.app.Application;
import android.content.Context;

/**
 * Set by the game to its Application before any adapter or loader runs.
 */
public class GameContext {
    public static Application application;
    public static Context appContext;
    public static Context context;
}
