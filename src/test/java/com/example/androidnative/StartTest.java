/*
 * Launches the app from its launcher and checks the state once the game runs. The stored privacy
 * flag shows agreement, the phone-state permission is granted, YCSdk is Unity's current activity,
 * the Quick agent is in use, and channel initialisation showed its toast.
 */
package com.example.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.agent.quick.QuickAgentActivity;
import com.tortenia.games.utils.SharePreferenceUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherGoesThroughPrivacyAndPermissionsToTheGame() throws Exception {
        AppDriver.begin();
        YCSdk game = AppDriver.launch();

        // is_First_load is read with a default of true, so false proves the agreement was saved.
        assertFalse("privacy agreed", SharePreferenceUtils.getBoolean(game, "is_First_load", true));
        assertEquals(PackageManager.PERMISSION_GRANTED, game.checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
        assertSame(game, UnityPlayer.currentActivity);
        assertTrue(UsdkActivity.manager(game) instanceof QuickAgentActivity);
        assertTrue(AppDriver.newToasts().contains("渠道初始化成功"));
    }
}
