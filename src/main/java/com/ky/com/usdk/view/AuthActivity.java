/*
 * Activity that only hosts the real-name popup. It inflates a blank layout, then shows
 * AuthPopupWindow centred over ll_auth. The popup finishes this activity when it is dismissed.
 */
package com.ky.com.usdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ky.com.usdk.tool.MResource;

public class AuthActivity extends Activity {

    private LinearLayout ll_auth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "auth_blank"));
        ll_auth = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_auth"));
        // Posting defers showAtLocation until ll_auth is attached to the window, because a
        // PopupWindow needs an attached anchor to show.
        ll_auth.post(new Runnable() {
            @Override
            public void run() {
                final AuthPopupWindow menuWindow = new AuthPopupWindow(AuthActivity.this);
                menuWindow.showAtLocation(ll_auth, Gravity.CENTER, 0, 0);
            }
        });
    }
}
