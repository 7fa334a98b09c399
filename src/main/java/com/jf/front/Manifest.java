/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.jf.front;

public final class Manifest {
	/** Permissions declared by the app. */
    public final static class permission {
        public final static String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
        public final static String JPUSH_MESSAGE = "com.jf.front.permission.JPUSH_MESSAGE";
	}
}
