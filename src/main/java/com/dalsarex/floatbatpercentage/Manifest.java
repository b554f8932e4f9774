/*
 * Declares the package's C2D_MESSAGE permission name as a string constant.
 */
package com.dalsarex.floatbatpercentage;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dalsarex.floatbatpercentage.permission.C2D_MESSAGE";
    }
}
