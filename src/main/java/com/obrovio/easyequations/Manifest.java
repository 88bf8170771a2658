/*
 * Groups four permission name strings as constants in a nested permission class, so callers can
 * refer to them by field rather than by literal.
 */
package com.obrovio.easyequations;

@SuppressWarnings("unused")
public final class Manifest {

    public final static class permission {
        public final static String READ_INTERNAL_STORAGE = "android.permission.READ_INTERNAL_STORAGE";

        public final static String WRITE_INTERNAL_STORAGE = "android.permission.WRITE_INTERNAL_STORAGE";

        public final static String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

        public final static String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    }
}
