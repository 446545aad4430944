/*
 * Holds one decoded server reply: a status object and the reply's data member kept as raw JSON
 * text. toString puts the two back together into a JSON object.
 */
package com.branelin.sdk.network.core;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    ResponseStatus state;
    /**
     * Starts empty, so a reply whose JSON has no data member reads back as an empty string rather
     * than null.
     */
    String data = "";

    public ResponseStatus getState() {
        return state;
    }

    public void setState(ResponseStatus state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString(){
        JSONObject object = new JSONObject();
        try {
            object.put("state", state == null ? null : state.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }
}
