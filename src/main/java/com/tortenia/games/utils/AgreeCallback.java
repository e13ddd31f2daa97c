package com.tortenia.games.utils;

/**
 * 隐私协议回调
 */
public interface AgreeCallback {

    /**
     * 同意
     */
    void clickOK();
}
