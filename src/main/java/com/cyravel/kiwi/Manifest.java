/*
 * Holds the package's custom push-message permission name as a constant.
 */
package com.cyravel.kiwi;

public final class Manifest {
    public static final class permission {
        /**<p>A custom permission</p>
         */
        public static final String JPUSH_MESSAGE="com.dtgl.sysdk.permission.JPUSH_MESSAGE";
    }
}
