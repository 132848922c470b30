/*
 * Holds a permission name, scoped under the package, as a string constant.
 */
package com.valsatro.tazercraft;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.valsatro.tazercraft.permission.C2D_MESSAGE";
    }
}
