/*
 * Turns a code and message into a NetResultCode. Its data stays null, since create sets only code
 * and msg.
 */
package com.ky.com.usdk.net;

public class NetResultBuild {
    int code;
    String msg;

    public NetResultBuild(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public NetResultCode create() {
        NetResultCode resultCode = new NetResultCode();
        resultCode.code = code;
        resultCode.msg = msg;
        return resultCode;
    }
}
