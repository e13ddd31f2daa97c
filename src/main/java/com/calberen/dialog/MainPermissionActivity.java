/*
 * Runs a full-screen launch step that first shows the privacy dialog and then, once the user
 * agrees now or agreed on an earlier launch, reads usdk/privacy.properties from the assets. When
 * its needpermission value is "true", the activity requests the permissions listed in
 * usdk/permission.txt and waits for the result. Otherwise it goes straight on. Both paths end in
 * nextActivity, which starts the activity class named by main_activity. The config field is shared
 * state: it is set inside the agree callback and read later by nextActivity.
 */
package com.calberen.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ky.com.usdk.UsdkActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MainPermissionActivity extends Activity {
    private SharedPreferences sharedPreferences;
    Map<String, String> config = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so both window changes
        // come ahead of the dialog.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // When consent was already saved, show calls clickOK synchronously before returning; on a
        // first launch clickOK runs only after the agree button is tapped.
        PrivacyDialogUtil.show(this, new AgreeCallback() {
            @Override
            public void clickOK() {
                try{
                    config = getConfig();
                    // A missing needpermission key, or a null config when the properties file
                    // cannot be read, throws NullPointerException here and lands in the catch,
                    // which skips the permission request. Only the exact text "true" requests
                    // permissions.
                    if (config.get("needpermission").equals("true")) {
                        // Request code 1 comes back unchanged in onRequestPermissionsResult, which
                        // moves on once the user has answered.
                        ActivityCompat.requestPermissions(MainPermissionActivity.this, getPermissionList(), 1);
                    } else {
                        nextActivity();
                    }
                }catch (Exception e){
                    nextActivity();
                }

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        System.out.println("MainPermissionAction onRequestPermissionsResult");
        // The result is passed to UsdkActivity.manager first, and the next activity then starts
        // whether or not any permission was granted.
        UsdkActivity.manager(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
        nextActivity();
    }

    private void nextActivity() {
        try {
            String main_activity = config.get("main_activity");
            System.out.println("net activity : " + main_activity);
            // main_activity must hold a fully qualified class name, such as a.b.GameActivity, for
            // Class.forName to find it.
            Class cla = Class.forName(main_activity);
            startActivity(new Intent(this, cla));
            // Reached only if the class was found; otherwise (also when usdk/privacy.properties
            // could not be read) this screen stays open.
            MainPermissionActivity.this.finish();
        } catch (ClassNotFoundException | NullPointerException e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies usdk/privacy.properties into a new HashMap, or returns null when the asset cannot be
     * opened or read.
     */
    public Map<String, String> getConfig() {
        Map<String, String> configParams = null;
        try {
            InputStream is = getAssets().open("usdk/privacy.properties");
            Properties pp = new Properties();
            pp.load(is);
            is.close();
            // Properties.load stores every key and value as a String, so the raw cast yields a map
            // of strings only.
            configParams = new HashMap<String, String>((Map) pp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return configParams;
    }

    /**
     * Returns one entry per line of usdk/permission.txt, skipping lines whose trimmed text starts
     * with #. Kept lines are added untrimmed, and blank lines are kept. For example, the lines "#
     * list" and "android.permission.CAMERA" give a one-element array. Returns null if the asset
     * cannot be read.
     */
    public String[] getPermissionList() {
        String[] permission = null;
        try {
            ArrayList<String> list = new ArrayList<>();
            InputStream is = getAssets().open("usdk/permission.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuilder sb = new StringBuilder();
            String str = null;
            while ((str = reader.readLine()) != null) {
                if (!str.trim().startsWith("#")) {
                    list.add(str);
                }
            }
            reader.close();
            is.close();
            permission = new String[list.size()];
            int i = 0;
            for (String r : list) {
                permission[i++] = r;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return permission;
    }
}
