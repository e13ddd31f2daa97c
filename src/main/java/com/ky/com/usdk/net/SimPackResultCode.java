package com.ky.com.usdk.net;

import org.json.JSONArray;

/**
 * The simulator policy: whether the check is on, the packages that mark a simulator, and the
 * white list.
 */
public class SimPackResultCode {
    public JSONArray pack_simulator;
    public String is_check;
    public JSONArray white;
}
