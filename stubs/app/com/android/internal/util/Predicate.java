/*
 * Stand-in: a framework interface that android-all 35 no longer ships and that ACRA 4.9.2's
 * IOUtils still calls. Compiled into the app.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
