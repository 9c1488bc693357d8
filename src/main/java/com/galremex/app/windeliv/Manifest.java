/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.galremex.app.windeliv;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.galremex.app.windeliv.permission.C2D_MESSAGE";
    }
}
