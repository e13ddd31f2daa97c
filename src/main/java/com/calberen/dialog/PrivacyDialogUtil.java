/*
 * Shows a privacy consent dialog built from the HTML in usdk/content.txt, filling in a channel id
 * and a game id read from two other property assets. Unless the is_First_load preference is stored
 * as false, the dialog appears. Tapping agree stores false and then calls the callback, while
 * tapping the other button ends the process. The dialog is kept in a static field so its agree
 * listener can dismiss it, and getTxt reads any asset as UTF-8 text.
 */
package com.calberen.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.tortenia.games.utils.SharePreferenceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.Properties;

public class PrivacyDialogUtil {
    /**
     * Shared by all calls; a second show replaces it, so the agree listener dismisses whichever
     * dialog was created last.
     */
    private static AlertDialog alert = null;
    private static AlertDialog.Builder builder = null;

    /**
     * Returns channel_id from usdk/usdk_agent_config.properties, or null when the asset cannot be
     * read or lacks the key.
     */
    public static String getChannelId(Context context) {
        String channelId = null;
        try {
            InputStream is = context.getAssets().open("usdk/usdk_agent_config.properties");
            Properties pp = new Properties();
            pp.load(is);
            is.close();
            channelId = pp.getProperty("channel_id");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * Returns game_id from usdk/UsdkConfig.properties, or null when the asset cannot be read or
     * lacks the key.
     */
    public static String getGameId(Context context) {
        String authorId = null;
        try {
            InputStream is = context.getAssets().open("usdk/UsdkConfig.properties");
            Properties pp = new Properties();
            pp.load(is);
            is.close();
            authorId = pp.getProperty("game_id");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return authorId;
    }

    public static void show(final Context mContext, final AgreeCallback callback) {
        // true is passed as the fallback value, and only the false written by the agree button
        // skips the dialog.
        boolean isFirstLoad = SharePreferenceUtils.getBoolean(mContext, "is_First_load", true);
        if (!isFirstLoad) {
            // No null check is made on this path, so callback must not be null when consent is
            // already stored.
            callback.clickOK();
            return;
        }

        // getTxt returns an empty string on a read failure, so the dialog still opens, just
        // without text.
        String contentText = getTxt(mContext, "usdk/content.txt");
        // A missing id leaves its placeholder empty.
        if (contentText.contains("__CHANNEL_ID__")) {
            contentText = contentText.replace("__CHANNEL_ID__", Objects.toString(getChannelId(mContext), ""));
        }
        if (contentText.contains("__GAME_ID__")) {
            contentText = contentText.replace("__GAME_ID__", Objects.toString(getGameId(mContext), ""));
        }
        TextView textView = new TextView(mContext);
        textView.setPadding(50, 15, 50, 5);
        // Html.fromHtml collapses the \r\n line ends added by getTxt into spaces, so breaks in the
        // agreement text need HTML tags.
        textView.setText(Html.fromHtml(contentText));
        // Makes links in the agreement respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        alert = null;
        builder = new AlertDialog.Builder(mContext);
        // setCancelable(false) blocks the back button and outside taps, so the user must choose
        // one of the two buttons.
        alert = builder.setTitle("用户隐私协议").setView(textView).setCancelable(false).setPositiveButton("同意", new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("game_sdk_lhq hzmdddd: 点击了确定按钮");
                        // The flag is saved before the callback runs, so the dialog stays hidden
                        // on later launches even if the callback fails.
                        SharePreferenceUtils.saveBoolean(mContext, "is_First_load", false);
                        if (callback != null) {
                            callback.clickOK();
                        }
                        alert.dismiss();
                    }
                }).setNeutralButton("拒绝并退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("game_sdk_lhq hzmdddd: 拒绝并退出游戏");
                // Refusing ends the process without ever calling the callback.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }).create();
        alert.show();
    }


    /**
     * 通过文件名称获取文件的内容
     */
    public static String getTxt(Context context, String name) {

        // Appends \r\n after every line, the last included, so lines "a" and "b" give
        // "a\r\nb\r\n". Returns "" when the asset cannot be opened or read.
        AssetManager mngr = context.getAssets();

        String content;
        BufferedReader mReader = null;
        try {
            InputStream input = mngr.open(name);
            mReader = new BufferedReader(new InputStreamReader(input, "utf-8"));
            StringBuffer sbf = new StringBuffer();
            String tempStr;
            while ((tempStr = mReader.readLine()) != null) {
                sbf.append(tempStr + "\r\n");
            }
            mReader.close();
            content = sbf.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs after the close above as well; closing an already closed BufferedReader has no
            // further effect.
            if (mReader != null) {
                try {
                    mReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }
}
