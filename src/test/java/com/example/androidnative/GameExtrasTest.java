/*
 * Drives the started game activity through calls Unity would make and checks what follows: reward
 * video results sent back to Unity, the APK install intent, the restart intent with the end of the
 * process, and the splash overlay on the Unity player view. Each test starts from a fresh
 * AppDriver.begin and startGame in setUp. Activities the app asks for are read back from the
 * Robolectric shadow of the application.
 */
package com.example.androidnative;

import static com.example.androidnative.AppDriver.results;
import static com.example.androidnative.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.adnetwork.RewardVideoAd;
import com.ky.com.usdk.agent.quick.SplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameExtrasTest {
    private YCSdk game;

    @Before
    public void setUp() throws Exception {
        AppDriver.begin();
        game = AppDriver.startGame();
    }

    /**
     * Pops the oldest intent the app asked to start, or returns null when none is queued; a popped
     * intent is not returned again.
     */
    private static Intent nextStarted() {
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    @Test
    public void rewardVideoAnswersUnityWithTheAdOutcome() throws Exception {
        // Template for a show call: the first %s fills video_id, and the second suffixes param1,
        // so each result can be matched to the call that caused it.
        String show = "{\"func_name\":\"ShowRewardVideoAD\",\"uid\":\"r9\",\"video_id\":\"%s\",\"param1\":\"p%s\",\"ctext\":\"c\"}";
        // The ad for video_id 3 is loaded once, and the three numeric shows that follow all use
        // it.
        game.GameCall("{\"func_name\":\"LoadRewardVideoAD\",\"uid\":\"r9\",\"video_id\":\"3\",\"param1\":\"p\",\"ctext\":\"c\"}");
        game.GameCall(String.format(show, "3", "1"));
        RewardVideoAd.setOutcome(RewardVideoAd.REWARD);
        game.GameCall(String.format(show, "3", "2"));
        RewardVideoAd.setOutcome(RewardVideoAd.CANCEL);
        game.GameCall(String.format(show, "3", "3"));
        // A non-numeric video_id: the asserts below expect only three results and three ad logs,
        // so this fourth call produces neither.
        game.GameCall(String.format(show, "three", "4"));
        AppDriver.settle(200);

        // One result and one "show space 3" log for each of the three shows with video_id 3.
        assertEquals(3, results("OnShowRewardVideoAD").size());
        assertEquals(3, ShadowLog.getLogsForTag("RewardVideoAd").size());
        for (ShadowLog.LogItem shown : ShadowLog.getLogsForTag("RewardVideoAd")) {
            assertEquals("show space 3", shown.msg);
        }
        // Result codes in call order: the first show runs before any setOutcome and is expected to
        // give "1", REWARD gives "0", and CANCEL gives "2".
        String[] expected = {"1", "0", "2"};
        for (int i = 0; i < 3; i++) {
            JSONObject result = results("OnShowRewardVideoAD").get(i);
            assertEquals(expected[i], result.getString("result"));
            assertEquals("3", result.getString("video_id"));
            assertEquals("p" + (i + 1), result.getString("param1"));
        }
    }

    @Test
    public void installAppViewsTheApkThroughTheFileProvider() {
        // The intent must point at a content URI from the app's FileProvider authority and grant
        // read access to the installer, rather than expose a file path.
        game.OnInstallApp("Download/downapp");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.example.androidnative.fileProvider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void restartStartsThisAppsLauncherAndEndsTheProcess() {
        // AppDriver.exits reports whether the call ended the process; the restart intent the call
        // queued is read afterwards.
        assertTrue(AppDriver.exits(() -> YCSdk.restartApplication(game)));
        Intent restart = nextStarted();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void splashOverlayShowsUntilHidden() {
        // mUnityPlayer is private, so it is read by reflection; at start its only child is the
        // splash view, which has a background.
        FrameLayout player = ReflectionHelpers.getField(game, "mUnityPlayer");
        assertEquals(1, player.getChildCount());
        assertNotNull(player.getChildAt(0).getBackground());
        game.HideSplash();
        // The splash view is removed after HideSplash returns, so the check polls until the child
        // count reaches 0 instead of asserting at once.
        waitUntil(() -> player.getChildCount() == 0);
    }
}
