// Stand-in for the mediation SDK's argument checks.
package com.erasuper.common;

public class Preconditions {

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
