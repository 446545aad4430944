/*
 * Holds an SDK error's code, message and domain in final fields, set once by a builder and then
 * read through getters.
 */
package com.branelin.core.info;

/**
 * An SDK error: its code, message and domain, such as "SDKErrorDomainSDKClient".
 */
public class BranelinSDKError {

    private final int code;
    private final String message;
    private final String domain;

    private BranelinSDKError(Builder builder) {
        this.code = builder.code;
        this.message = builder.message;
        this.domain = builder.domain;
    }

    /**
     * The code is required up front, while message and domain stay null unless set; code 5 with
     * only the message "x" then prints as "null 5: x".
     */
    public static Builder newBuilder(int code) {
        return new Builder(code);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }

    public static class Builder {
        private final int code;
        private String message;
        private String domain;

        private Builder(int code) {
            this.code = code;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        /**
         * Each build makes a new error from the builder's current values, so one builder can make
         * several errors.
         */
        public BranelinSDKError build() {
            return new BranelinSDKError(this);
        }
    }
}
