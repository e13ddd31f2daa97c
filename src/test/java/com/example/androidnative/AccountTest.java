/*
 * Robolectric tests of the account flow: SDK init with its notice dialog, login through Unity's
 * GameCall, a refused login, logout and account switch. Each test starts the in-JVM USDK server
 * and YCSdk through AppDriver, drives the game with JSON func_name calls, and waits on the
 * messages that reach Unity and the requests the server logged. Server request counts are read
 * before an action, so only requests made by that action are compared.
 */
package com.example.androidnative;

import static com.example.androidnative.AppDriver.results;
import static com.example.androidnative.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.ky.com.usdk.view.NoticeDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import usdkserver.UsdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private UsdkServer server;
    private YCSdk game;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.begin();
        game = AppDriver.startGame();
    }

    @After
    public void tearDown() {
        // The refused-login test sets this property; clearing it keeps it from reaching later
        // tests.
        System.clearProperty("usdk.game_ids");
    }

    private static final String LOGIN = "{\"func_name\":\"GameLogin\"}";

    private JSONObject login(int expected) {
        game.GameCall(LOGIN);
        // Waits for the exact count rather than any new result, so login(2) returns the second
        // LoginResult and not the first one again.
        waitUntil(() -> results("LoginResult").size() == expected);
        return results("LoginResult").get(expected - 1);
    }

    @Test
    public void initSavesTheServerSettingsShowsTheNoticeAndStartsTheChannel() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        // These preferences hold settings saved from the init answer before the notice is checked.
        assertEquals("0", PreferencesUtils.getString(game, "is_auth_check", null));
        assertEquals("20", PreferencesUtils.getString(game, "channel_pid", null));
        assertEquals("公告", ((TextView) notice.findViewById(R.id.tv_notic_title_yfjh)).getText().toString());
        assertTrue(((TextView) notice.findViewById(R.id.tv_notice_content_yfjh)).getText().toString().contains("1001"));
        notice.findViewById(R.id.btn_goin_yfjh).performClick();
        assertFalse(notice.isShowing());
        // After the notice is closed, init goes on until the install flag is saved in the SDK's
        // preferences.
        waitUntil(() -> game.getSharedPreferences("com.ky.com.usdk", 0).getBoolean("install", false));

        // an init again runs the game's init callback; the install activation, taken once, stays
        final int[] initCalls = {0};
        USDK.manager(null).setInitCallback(() -> initCalls[0]++);
        // Clearing bInit lets initSDK run the whole init a second time.
        UsdkManager.manager().bInit = false;
        int installs = server.requests("install").size();
        UsdkManager.manager().initSDK();
        waitUntil(() -> initCalls[0] > 0);
        assertTrue(UsdkManager.manager().bInit);
        // settle gives any late install request time to show up before the counts are compared.
        AppDriver.settle(300);
        assertEquals(installs, server.requests("install").size());
    }

    @Test
    public void loginReachesUnityAndTheSameDeviceKeepsItsAccount() throws Exception {
        JSONObject first = login(1);
        assertEquals(MemInfo.info.getPlayer_id(), first.getString("account_id"));
        assertEquals(MemInfo.info.getPlayer_token(), first.getString("token"));
        // is_reg is 1 on this device's first login and 0 on the second, while the account id stays
        // the same.
        assertEquals("1", MemInfo.info.getIs_reg());
        assertTrue(AppDriver.newToasts().contains("登录成功，欢迎：" + first.getString("account_id")));

        JSONObject second = login(2);
        assertEquals(first.getString("account_id"), second.getString("account_id"));
        // Each login gets a new token even for the same account.
        assertFalse(first.getString("token").equals(second.getString("token")));
        assertEquals("0", MemInfo.info.getIs_reg());
    }

    @Test
    public void refusedLoginShowsTheErrorsAndTellsUnityNothing() {
        // With this property set, the server refuses the login; the toasts below carry code 455.
        System.setProperty("usdk.game_ids", "999");
        int logins = server.requests("login").size();
        game.GameCall(LOGIN);
        waitUntil(() -> server.requests("login").size() > logins);
        // settle is needed because a refused login sends nothing to Unity that could be waited on.
        AppDriver.settle(300);

        List<String> toasts = AppDriver.newToasts();
        assertTrue(toasts.toString(), toasts.contains("登录错误455:游戏配置错误"));
        assertTrue(toasts.toString(), toasts.contains("登录失败：游戏配置错误"));
        assertTrue(results("LoginResult").isEmpty());
        assertNull(MemInfo.info);
    }

    @Test
    public void logoutEndsTheSessionOnceAndOnlyWhenLoggedIn() throws Exception {
        String player = login(1).getString("account_id");
        int logouts = server.requests("logout").size();
        game.GameCall("{\"func_name\":\"GameLogout\"}");
        waitUntil(() -> results("LeaveLoginResult").size() == 1);
        waitUntil(() -> server.requests("logout").size() == logouts + 1);
        // The logout request names the player who was logged in.
        assertEquals(player, server.requests("logout").get(logouts).getString("player_id"));
        assertNull(MemInfo.info);

        login(2);
        // GameLogoutOnly also ends in a LeaveLoginResult.
        game.GameCall("{\"func_name\":\"GameLogoutOnly\"}");
        waitUntil(() -> results("LeaveLoginResult").size() == 2);

        // nobody is logged in now
        game.GameCall("{\"func_name\":\"GameLogout\"}");
        AppDriver.settle(300);
        assertEquals(2, results("LeaveLoginResult").size());
        // Two logout requests in all since the count was read; the call with nobody logged in adds
        // none.
        assertEquals(logouts + 2, server.requests("logout").size());
    }

    @Test
    public void switchAccountEndsLikeALogout() {
        login(1);
        // switchAccount is called on the SDK directly, not through GameCall, and ends the session
        // like a logout.
        USDK.manager(null).switchAccount();
        waitUntil(() -> results("LeaveLoginResult").size() == 1);
        assertNull(MemInfo.info);
    }
}
