package com.ky.com.usdk.net;

public class NetResultCode {
    public int code;
    public String msg;
    /**
     * The answer's data as raw text; only the init request fills it.
     */
    public String data;

    @Override
    public String toString() {
        return "code=" + code + ", msg=" + msg;
    }
}
