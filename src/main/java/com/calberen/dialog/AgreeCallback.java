/*
 * Interface whose clickOK runs once the user has agreed to the privacy terms.
 */
package com.calberen.dialog;

public interface AgreeCallback {
    public void clickOK();
}
