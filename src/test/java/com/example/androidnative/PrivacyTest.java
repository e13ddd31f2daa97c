/*
 * Checks the two privacy launchers that come before the game: the SDK's
 * com.calberen.dialog.MainPermissionActivity and this package's MainPermissionActivity. Each test
 * builds an activity with Robolectric, reads the latest AlertDialog through its shadow, clicks its
 * buttons and pops the next intent the application was asked to start. The game launcher shows its
 * dialog until the user agrees and skips it on a later launch. The SDK launcher fills ids into its
 * text, asks for permissions and then opens YCSdk, but stays put when its settings are absent.
 */
package com.example.androidnative;

import static com.example.androidnative.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import com.ky.com.usdk.agent.quick.SplashActivity;
import com.tortenia.games.utils.QMUITouchableSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.begin();
    }

    private static Intent nextStarted() {
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    /**
     * The dialog's view is a TextView that holds the privacy text.
     */
    private static String dialogText(AlertDialog dialog) {
        return ((TextView) shadowOf(dialog).getView()).getText().toString();
    }

    @Test
    public void splashOpensTheConfiguredPrivacyScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // The splash starts the next screen only after a while, so the test polls and keeps the
        // intent it popped, because a popped intent is gone.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(com.calberen.dialog.MainPermissionActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void gameLauncherLinksThePolicyAndOpensTheGameOnceAgreed() {
        Activity first = Robolectric.buildActivity(MainPermissionActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = (TextView) shadowOf(dialog).getView();
        Spanned spanned = (Spanned) text.getText();
        // The text has exactly two clickable spans: the first covers the user privacy agreement
        // title, and the second opens the policy page in a browser.
        QMUITouchableSpan[] links = spanned.getSpans(0, spanned.length(), QMUITouchableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户隐私协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[1].onClick(text);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.privacy.example/game-privacy.html", browser.getDataString());

        // The agree click leaves work on the main looper; idling it lets YCSdk start and the
        // launcher finish.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(YCSdk.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Resetting clears the recorded dialog, so the null below proves a second launch after
        // agreement shows no dialog and goes straight to YCSdk.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainPermissionActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(YCSdk.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sdkLauncherFillsTheIdsAsksForThePermissionsThenOpensTheGame() {
        com.calberen.dialog.MainPermissionActivity screen =
                Robolectric.buildActivity(com.calberen.dialog.MainPermissionActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = dialogText(dialog);
        // The placeholders in the content text are filled with channel 20 and game 1001; no
        // leftover double underscore shows that none was missed.
        assertTrue(text, text.contains("渠道编号：20") && text.contains("游戏编号：1001"));
        assertFalse(text.contains("__"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // Robolectric records the permission request as a started intent with this action, so it
        // is popped before the YCSdk intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());

        // A mixed answer, one permission granted and one denied, still opens the game.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(YCSdk.class.getName(), nextStarted().getComponent().getClassName());
    }

    // the SDK launcher in an app that ships usdk/content.txt but none of the settings it reads
    public static class WithoutSettings extends com.calberen.dialog.MainPermissionActivity {
        /**
         * Set by the test before the activity is built; it is static because Robolectric creates
         * the activity instance itself.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void sdkLauncherWithoutItsSettingsShowsTheDialogAndStays() throws Exception {
        // An APK that holds only assets/usdk/content.txt with both placeholders; a fresh
        // AssetManager reads it in place of the app's assets.
        File apk = new File(AppDriver.app().getCacheDir(), "content-only.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/usdk/content.txt"));
            zip.write("渠道编号：__CHANNEL_ID__ 游戏编号：__GAME_ID__".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        WithoutSettings.assets = new AssetManager();
        WithoutSettings.assets.addAssetPath(apk.getPath());

        Activity screen = Robolectric.buildActivity(WithoutSettings.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no settings, each placeholder is replaced by nothing rather than left in the text.
        assertEquals("渠道编号： 游戏编号：", dialogText(dialog).trim());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing then starts no activity and leaves the screen open.
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void bothLaunchersShowTheirDialogWhenTheAppLabelIsPlainText() {
        ApplicationInfo info = AppDriver.app().getApplicationInfo();
        // labelRes 0 with a nonLocalizedLabel makes the app label plain text instead of a
        // resource, and both launchers must still title their dialog the same way.
        info.labelRes = 0;
        info.nonLocalizedLabel = "Game";
        Robolectric.buildActivity(com.calberen.dialog.MainPermissionActivity.class).setup();
        assertEquals("用户隐私协议", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainPermissionActivity.class).setup();
        assertEquals("用户隐私协议", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
