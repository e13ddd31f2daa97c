/*
 * Shows a privacy dialog on launch and, only after the user agrees, opens the YCSdk activity and
 * finishes itself. Declining never opens the game activity.
 */
package com.example.androidnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortenia.games.utils.AgreeCallback;
import com.tortenia.games.utils.PrivacyDialogUtil;

public class MainPermissionActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyDialogUtil.show(this, new AgreeCallback() {
            @Override
            public void clickOK() {
                // 同意后跳转到YCSdk
                Intent intent = new Intent(MainPermissionActivity.this, YCSdk.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so back in the game does not
                // return here.
                finish();
            }
        });
    }
}
