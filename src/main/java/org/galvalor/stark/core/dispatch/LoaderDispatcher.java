/*
 * One shared Handler serves every dispatch.
 */
package org.galvalor.stark.core.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.galvalor.stark.core.NetworkLoader;
import org.galvalor.stark.core.wrapperads.WrapperAdListener;

/**
 * Runs each network load on the main looper, where the networks' SDKs expect it.
 */
public class LoaderDispatcher {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The load is posted even when this runs on the main thread, so it runs after the current
     * message finishes and never inside the caller's stack; the listener is answered whenever the
     * adapter calls it.
     */
    public static void dispatch(final Context context, final NetworkLoader loader, final WrapperAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loader.load(context, listener);
            }
        });
    }
}
