package com.branelin.core;

/**
 * The SDK module that an event comes from: its type, such as "sdk", and its name.
 */
public class BranelinSDKModuleInfo {

    private final String type;
    private final String name;

    public BranelinSDKModuleInfo(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Gives "type/name", for example "core/lifecycle"; a null part prints as "null".
     */
    @Override
    public String toString() {
        return type + "/" + name;
    }
}
