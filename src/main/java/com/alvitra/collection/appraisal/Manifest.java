/*
 * Exposes the app's custom push-message permission name as a string constant for code.
 */
package com.alvitra.collection.appraisal;

@SuppressWarnings("all")
public final class Manifest {

    public final static class permission {
        public static final String JPUSH_MESSAGE = "com.alvitra.collection.appraisal.permission.JPUSH_MESSAGE";
    }
}
