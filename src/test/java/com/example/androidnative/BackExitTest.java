/*
 * Checks the back-key exit rule on the running game activity. A first back press shows the
 * press-again toast and keeps the activity open. A second press within two seconds runs the exit
 * callback once. A press after more than two seconds starts the cycle over.
 */
package com.example.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ky.com.usdk.USDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackExitTest {

    /**
     * A full press is a down event and then an up event; the settle after it gives any toast or
     * callback from the key handling time to appear before the asserts.
     */
    private static void pressBack(YCSdk game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.settle(100);
    }

    @Test
    public void secondBackWithinTwoSecondsExitsTheGame() throws Exception {
        AppDriver.begin();
        YCSdk game = AppDriver.startGame();
        // A one-element array, so the lambda can count how often the exit callback runs.
        final int[] exits = {0};
        USDK.manager(null).setExitGameCallback(() -> exits[0]++);
        // Drains the toasts shown during start-up, so the later checks see only the ones caused by
        // the presses.
        AppDriver.newToasts();

        pressBack(game);
        assertTrue(AppDriver.newToasts().contains("再按一次退出游戏"));
        assertEquals(0, exits[0]);
        assertFalse(game.isFinishing());

        pressBack(game);
        assertEquals(1, exits[0]);

        // Waiting 2100 ms puts the third press past the two-second window that counts from the
        // second press. The test therefore expects the toast again, and the exit count stays at 1.
        Thread.sleep(2100);
        pressBack(game);
        assertTrue(AppDriver.newToasts().contains("再按一次退出游戏"));
        assertEquals(1, exits[0]);
    }
}
