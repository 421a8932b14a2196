/*
 * Orders map keys by natural String order; a non-String key throws ClassCastException.
 */
package com.garvotor.outsdk;

import java.util.Comparator;

final class KeyComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((String) first).compareTo((String) second);
    }
}
