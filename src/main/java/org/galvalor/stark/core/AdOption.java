/*
 * Holds a load's options, filled in by the self-typed Builder, which subclasses extend to set
 * their own option type's fields and still chain these setters.
 */
package org.galvalor.stark.core;

import java.util.Arrays;

/**
 * A load's options: the game's placement, and the adapters it already holds a loaded ad of
 * ("A,B,"), which the load skips.
 */
public class AdOption {
    private String placement;
    private String loadedSources;

    public String getPlacement() {
        return placement;
    }

    /**
     * Splits on commas, and String.split drops trailing empty strings, so "A,B," gives [A, B]; the
     * match is on whole names, so "A" does not match "AB".
     */
    public boolean isSourceLoaded(String adapterClassName) {
        return loadedSources != null && Arrays.asList(loadedSources.split(",")).contains(adapterClassName);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<O extends AdOption, B extends Builder<O, B>> {
        private final O option;

        protected Builder(O option) {
            this.option = option;
        }

        public B setPlacement(String placement) {
            ((AdOption) option).placement = placement;
            return (B) this;
        }

        public B setLoadedSources(String loadedSources) {
            ((AdOption) option).loadedSources = loadedSources;
            return (B) this;
        }

        public O build() {
            return option;
        }
    }
}
