package com.ky.com.usdk.net;

/**
 * The net task of the crash report; it posts the same way as NetTask.
 */
public class CNetTask extends NetTask {
}
