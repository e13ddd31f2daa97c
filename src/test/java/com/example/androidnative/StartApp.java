package com.example.androidnative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start example (not a test: surefire's default includes leave it out). It starts the app from
 * its launcher with the USDK server stand-in, then reads the file named by the system property
 * "commands" and, for each line, calls the YCSdk method named by its first word with the rest of
 * the line as its one argument (a string, or a number for an int), as Unity does, and prints what
 * it returns; a line "back" presses the back key. After each line it runs the app until it is
 * quiet, starts the activities it asked for and prints the new toasts. When the app ends its
 * process, it says so and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.begin();
        YCSdk game = AppDriver.launch();
        System.out.println("[start] YCSdk is running");
        printToasts();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("[start] > " + line);
            String command = line;
            boolean ended = AppDriver.exits(() -> run(game, command));
            printToasts();
            if (ended) {
                System.out.println("[start] the app ended its process");
                return;
            }
        }
    }

    private static void run(YCSdk game, String line) {
        try {
            if (line.equals("back")) {
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                int space = line.indexOf(' ');
                String name = space < 0 ? line : line.substring(0, space);
                String arg = space < 0 ? "" : line.substring(space + 1).trim();
                call(game, name, arg);
            }
            AppDriver.settle(1200);
            openStartedActivities();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Android's part: each activity that the app asked for is started.
    private static void openStartedActivities() throws Exception {
        Intent intent;
        while ((intent = shadowOf(AppDriver.app()).getNextStartedActivity()) != null) {
            System.out.println("[activity] " + intent);
            if (intent.getComponent() != null) {
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                AppDriver.settle(300);
            }
        }
    }

    private static void call(YCSdk game, String name, String arg) throws Exception {
        for (Method m : YCSdk.class.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(name) || types.length > 1
                    || types.length == 1 && types[0] != String.class && types[0] != int.class) {
                continue;
            }
            Object[] args = types.length == 0 ? new Object[0]
                    : new Object[] {types[0] == int.class ? (Object) Integer.valueOf(arg) : arg};
            Object result = m.invoke(game, args);
            if (m.getReturnType() != void.class) {
                System.out.println("[start] < " + result);
            }
            return;
        }
        throw new IllegalArgumentException("YCSdk has no method " + name + "(String or int)");
    }

    private static void printToasts() {
        for (String text : AppDriver.newToasts()) {
            System.out.println("[toast] " + text);
        }
    }
}
