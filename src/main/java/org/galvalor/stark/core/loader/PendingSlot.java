/*
 * A mutable package-private holder; its fields stay null or 0 until a worker fills them.
 */
package org.galvalor.stark.core.loader;

import org.galvalor.stark.core.config.model.AdSource;

/**
 * A source a worker is requesting.
 */
class PendingSlot {
    AdSource source;
    int priority;
    String sourceId;
}
