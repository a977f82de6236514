/*
 * Holds a possibly null value: isEmpty reports null, and get throws NoSuchElementException rather
 * than returning it, so callers check isEmpty first.
 */
package com.zalridor.android.util.rx;

import java.util.NoSuchElementException;

public class OptionalValue<M> {
    private final M value;

    public OptionalValue(M value) {
        this.value = value;
    }

    public M get() {
        if (value == null) throw new NoSuchElementException("No value present");
        return value;
    }

    public boolean isEmpty() {
        return value == null;
    }
}
