/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which cannot be had here: only the
 * members that the app calls. See README.md, "Stand-ins".
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Billing: a payment stays unpaid (the notifier hears a cancel) unless a test's own call to
 * setPays(true) lets it pay. The orders are kept in orders, in the order they came.
 */
public class Payment {
    private static final Payment instance = new Payment();
    private boolean pays = false;
    public final List<OrderInfo> orders = new ArrayList<>();

    public static Payment getInstance() {
        return instance;
    }

    public void setPays(boolean pays) {
        this.pays = pays;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        orders.add(orderInfo);
        final boolean paid = pays;
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    QuickSDK.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(),
                            orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                } else {
                    QuickSDK.getInstance().payNotifier.onCancel(orderInfo.getCpOrderID());
                }
            }
        });
    }
}
