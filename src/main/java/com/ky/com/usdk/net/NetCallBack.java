package com.ky.com.usdk.net;

/**
 * Outcome of a net model's request: S on success, F on failure. Both run on the main thread.
 */
public interface NetCallBack<S, F> {
    void onSuccess(S result);

    void onInitFail(F result);
}
