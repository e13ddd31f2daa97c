/*
 * Splash screen built on QuickSDK's splash activity. It closes itself when the launch merely
 * brought an existing task to the front. When the splash stops, it starts the game's main
 * activity, whose class name comes from the channel config, and then finishes.
 */
package com.ky.com.usdk.agent.quick;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.ky.com.usdk.tool.Util;
import com.quicksdk.QuickSdkSplashActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends QuickSdkSplashActivity {
	// 权限请求码
	private static final int REQUEST_PERMISSIONS_CODE = 100;
	// 本次请求申请的权限
	private static String[] PERMISSIONS = { "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE" };
	int REQUEST_PERMISSION_CODE = 2002;
	// 需要申请的权限
	private List<String> mNeedRequestPMSList = new ArrayList<>();

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstancesState) {
		super.onCreate(savedInstancesState);
		int i = getIntent().getFlags();
		// If the launching intent brought an existing task to the front, the splash closes at once
		// instead of running again.
		if ((i & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		}
	}
	
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		toGameActivity();
	}

	/**
	 * 跳转activity
	 */
	private void toGameActivity() {
		// The class name is read from the loaded channel config under main_activity_yf. If the key
		// is missing or no such class exists, the exception is printed, finish is never reached,
		// and the splash stays on screen.
		String mainName = Util.channelConfigMap.get("main_activity_yf");
		Log.e("channelConfigMap", "mainName:" + mainName);
		try {
			Class<?> act = Class.forName(mainName);
			Intent intent = new Intent(this, act);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
