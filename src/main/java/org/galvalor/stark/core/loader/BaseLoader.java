package org.galvalor.stark.core.loader;

/**
 * The root of the SDK's loaders.
 */
public abstract class BaseLoader {
}
