/*
 * One static helper that shifts a long time field by reflection.
 */
package com.ixvadex.MapsRuler2;

import java.lang.reflect.Field;

/**
 * Moves a time stamp that the app took with System.currentTimeMillis (which Robolectric does not
 * shadow) into the past, so that a test needs not wait.
 */
public final class TestTime {
    private TestTime() {
    }

    /**
     * A null instance addresses a static field, which must be a long. For example, a stamp of
     * 1,000,000 backdated by 61,000 becomes 939,000.
     */
    public static void backdate(Class<?> owner, Object instance, String field, long millis) throws Exception {
        Field stamp = owner.getDeclaredField(field);
        stamp.setAccessible(true);
        stamp.setLong(instance, stamp.getLong(instance) - millis);
    }
}
