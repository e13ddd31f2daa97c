/*
 * Holds one crash report as plain strings and turns it into the JSON that is posted. Every field
 * starts as "", so an unset field still goes out as an empty string. A setter given null makes
 * toJson drop that key, because JSONObject.put with a null value removes the key.
 */
package com.ky.com.usdk.crash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One crash report as CrashNetUtil posts it; YFCrashHandler fills it field by field.
 */
public class CrashInfo {
    /**
     * Each JSON key in toJson is spelled exactly like its field.
     */
    private String player_id = "";
    private String crash_type = "";
    private String crash_info = "";
    private String channel_id = "";
    private String device_id = "";
    private String crash_md5 = "";
    private String crash_time = "";
    private String device_name = "";
    private String device_cpu = "";
    private String device_resolution = "";
    private String device_battery = "";
    private String system_version = "";

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public void setCrash_type(String crash_type) {
        this.crash_type = crash_type;
    }

    public void setCrash_info(String crash_info) {
        this.crash_info = crash_info;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setCrash_md5(String crash_md5) {
        this.crash_md5 = crash_md5;
    }

    public void setCrash_time(String crash_time) {
        this.crash_time = crash_time;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_cpu(String device_cpu) {
        this.device_cpu = device_cpu;
    }

    public void setDevice_resolution(String device_resolution) {
        this.device_resolution = device_resolution;
    }

    public void setDevice_battery(String device_battery) {
        this.device_battery = device_battery;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    /**
     * crash_info is the only field that can be read back.
     */
    public String getCrash_info() {
        return crash_info;
    }

    /**
     * Builds a new object on each call, so setters called later do not change a JSON already
     * returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("player_id", player_id);
            json.put("crash_type", crash_type);
            json.put("crash_info", crash_info);
            json.put("channel_id", channel_id);
            json.put("device_id", device_id);
            json.put("crash_md5", crash_md5);
            json.put("crash_time", crash_time);
            json.put("device_name", device_name);
            json.put("device_cpu", device_cpu);
            json.put("device_resolution", device_resolution);
            json.put("device_battery", device_battery);
            json.put("system_version", system_version);
        } catch (JSONException e) {
            // The keys are fixed non-null strings and the values are strings, so this branch only
            // logs.
            e.printStackTrace();
        }
        return json;
    }
}
