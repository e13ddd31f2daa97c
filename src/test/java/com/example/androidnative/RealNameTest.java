/*
 * Exercises the real-name form that follows login when the system property usdk.is_auth_check is
 * "1". setUp logs in, builds the AuthActivity from the intent the app asked for, and waits for its
 * popup form. Each test then fills the name and ID fields, clicks, and reads the new toasts. A
 * valid submission closes both the form and the activity, and a later auth query to the server
 * answers code 200.
 */
package com.example.androidnative;

import static com.example.androidnative.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.AuthQueryNetUtils;
import com.ky.com.usdk.view.AuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private AuthActivity auth;
    private PopupWindow form;

    @Before
    public void setUp() throws Exception {
        // Set before AppDriver.begin and cleared in tearDown, so only the tests in this class run
        // with the check on.
        System.setProperty("usdk.is_auth_check", "1");
        AppDriver.begin();
        YCSdk game = AppDriver.startGame();
        game.GameCall("{\"func_name\":\"GameLogin\"}");
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null);
        assertEquals(AuthActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class, started[0]).setup();
        auth = controller.get();
        waitUntil(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        form = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(form.isShowing());
    }

    @After
    public void tearDown() {
        System.clearProperty("usdk.is_auth_check");
    }

    private View view(int id) {
        return form.getContentView().findViewById(id);
    }

    /**
     * Fills both fields, clicks the submit view bind_phone, and returns the toasts shown since the
     * previous call.
     */
    private List<String> submit(String name, String idNumber) {
        ((EditText) view(R.id.name)).setText(name);
        ((EditText) view(R.id.id_card_number)).setText(idNumber);
        view(R.id.bind_phone).performClick();
        AppDriver.settle(300);
        return AppDriver.newToasts();
    }

    @Test
    public void formChecksInputAndTheServerThenCloses() {
        // Drains earlier toasts, so each submit returns only its own.
        AppDriver.newToasts();
        assertTrue(submit(" ", "110105194912310021").contains("请输入姓名"));
        assertTrue(submit("张三", "").contains("请输入证件号"));
        // A ten-digit number fails the format check. The form stays open through all three errors.
        assertTrue(submit("张三", "1101051949").contains("身份证格式有误"));
        assertTrue(form.isShowing());

        // An 18-character number ending in X passes, and the success toast shows.
        assertTrue(submit("张三", "11010519491231002X").contains("认证成功！"));
        assertFalse(form.isShowing());
        assertTrue(auth.isFinishing());

        final NetResultCode[] answer = new NetResultCode[1];
        // A later auth query returns code 200. The callback stores either outcome, so the wait
        // also ends on a failure and the assert then reports it.
        new AuthQueryNetUtils().dowork(auth, new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onSuccess(NetResultCode result) {
                answer[0] = result;
            }

            @Override
            public void onInitFail(NetResultCode result) {
                answer[0] = result;
            }
        });
        waitUntil(() -> answer[0] != null);
        assertEquals(200, answer[0].code);
    }

    @Test
    public void cancelClosesTheForm() {
        // Cancelling closes the popup and finishes the activity at once, with no wait needed.
        view(R.id.bind_cancle).performClick();
        assertFalse(form.isShowing());
        assertNotNull(auth);
        assertTrue(auth.isFinishing());
    }
}
