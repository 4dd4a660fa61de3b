/*
 * WrapperAdLoadWorker.createLoader creates these by reflection, which needs a public no-argument
 * constructor, and sets source; LoaderDispatcher then calls load on the main looper.
 */
package org.galvalor.stark.core;

import android.content.Context;

import java.util.Map;

import org.galvalor.stark.core.config.model.AdSource;
import org.galvalor.stark.core.wrapperads.WrapperAdListener;

/**
 * A network's adapter: loads one ad of its source and answers the listener once.
 */
public abstract class NetworkLoader {
    public Map<String, String> extras;
    public AdSource source;

    public abstract void load(Context context, WrapperAdListener listener);
}
