package com.branelin.sdk.network.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state of an {@link ApiResponse}: the server's code, where 0 is success, and its message.
 */
public class ResponseStatus {

    /**
     * Package-private so classes in this package can set them directly. The code defaults to 0,
     * which is success.
     */
    int code;
    String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A null msg leaves out the "msg" key, since org.json's put removes a key for null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("msg", msg);
        return object;
    }
}
