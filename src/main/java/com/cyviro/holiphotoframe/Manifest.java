/*
 * Holds the string name of a custom C2D_MESSAGE permission in this app's package.
 */
package com.cyviro.holiphotoframe;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cyviro.holiphotoframe.permission.C2D_MESSAGE";
    }
}
