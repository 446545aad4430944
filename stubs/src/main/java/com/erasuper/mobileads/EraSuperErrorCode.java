// Stand-in for the mediation SDK's results of adapters.
package com.erasuper.mobileads;

public enum EraSuperErrorCode {
    ADAPTER_INITIALIZATION_SUCCESS(0, "Adapter initialization succeeded."),
    ADAPTER_CONFIGURATION_ERROR(1, "Adapter configuration failed."),
    INTERNAL_ERROR(2, "Internal error."),
    UNSPECIFIED(3, "Unspecified error.");

    private final int intCode;
    private String message;

    EraSuperErrorCode(int intCode, String message) {
        this.intCode = intCode;
        this.message = message;
    }

    public int getIntCode() {
        return intCode;
    }

    public void modifyMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
