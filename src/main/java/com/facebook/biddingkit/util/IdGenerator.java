package com.facebook.biddingkit.util;

import java.util.UUID;

/** Makes auction ids. */
public class IdGenerator {

    /** A new unique id. */
    public static String generate() {
        // A random UUID as text: 36 characters including the hyphens.
        return UUID.randomUUID().toString();
    }
}
