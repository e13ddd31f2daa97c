/*
 * Shows a privacy-consent dialog until the user accepts, and reports consent through
 * AgreeCallback. show checks the "is_First_load" preference: when it is already false, show calls
 * clickOK at once; otherwise it builds an AlertDialog whose body is the text of the
 * usdk/content.txt asset. generateSp turns each 《用户隐私协议》 marker in that text into a clickable
 * span. Tapping a span reads privacy_url from usdk/privacy.properties, falling back to a built-in
 * default when that asset can't be read, and opens the URL with ACTION_VIEW. Accepting saves the
 * flag and calls back; refusing ends the process.
 */
package com.tortenia.games.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PrivacyDialogUtil {
    /**
     * builder and alert are static and replaced on every show call; the positive button dismisses
     * whatever alert holds at the moment of the click.
     */
    private static AlertDialog.Builder builder;
    private static AlertDialog alert;


    public static void show(final Context mContext, final AgreeCallback callback) {
        // The default of true makes a fresh install show the dialog.
        boolean isFirstLoad = SharePreferenceUtils.getBoolean(mContext, "is_First_load", true);
        if (!isFirstLoad) {
            if (callback != null) {
                callback.clickOK();
            }
            return;
        }

        TextView contextView = new TextView(mContext);
        contextView.setPadding(50, 15, 50, 5);
        SpannableString msp = PrivacyDialogUtil.generateSp(PrivacyDialogUtil.getTxt(mContext, "usdk/content.txt"), mContext);
        contextView.setText(msp);
        // LinkMovementMethod is needed for the clickable spans to receive touches.
        contextView.setMovementMethod(LinkMovementMethod.getInstance());

        alert = null;
        builder = new AlertDialog.Builder(mContext);
        // The dialog is not cancelable, so back or an outside touch cannot close it without
        // choosing a button.
        alert = builder.setTitle("用户隐私协议")
                .setView(contextView)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("game_sdk_lhq hzmdddd: 点击了确定按钮");
                        // The flag is saved before the callback runs, so a callback that calls
                        // show again goes straight to clickOK.
                        SharePreferenceUtils.saveBoolean(mContext, "is_First_load", false);
                        if (callback != null) {
                            callback.clickOK();
                        }
                        alert.dismiss();
                    }
                })
                .setNeutralButton("拒绝并退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("game_sdk_lhq hzmdddd: 拒绝并退出游戏");
                        // Exits the whole process without calling the callback.
                        System.exit(0);
                    }
                })
                .create();
        alert.show();
    }


    /**
     * @param content 要转换的字符串
     * @param context 上下文环境
     * @return 返回所需要的spannablestring
     */
    public static SpannableString generateSp(String content, final Context context) {
        SpannableString sp = new SpannableString(content);
        // start moves to the end of each match, so every non-overlapping marker gets its own span.
        // For example, a marker at index 10 with length 8 gets the span [10,18), and the next
        // search begins at 18. Empty text, or text with no marker, returns sp with no spans.
        int start = 0;
        while (true) {
            String key = "《用户隐私协议》";  //这里写要替换 与点击高亮的地方
            final int keyword_start = content.indexOf(key, start);
            int keyword_end;
            if (keyword_start > -1) {
                keyword_end = keyword_start + key.length();
                start = keyword_end;
            } else {
                break;
            }

            sp.setSpan(new QMUITouchableSpan(Color.parseColor("#0098FA"), Color.parseColor("#0098FA"),
                            Color.parseColor("#00000000"), Color.parseColor("#00000000")) {
                        @Override
                        public void onSpanClick(View widget) {
                            System.out.println("game_sdk_lhq hzmdddd:点击高亮");
                            // The properties asset is read on each click, not when the span is
                            // built.
                            Map<String,String> map = getAssetPropConfig(context, "usdk/privacy.properties");
                            // null means the asset was missing or unreadable, and the default is
                            // used instead. A readable file with no privacy_url yields an empty
                            // string, and nothing opens.
                            if (map == null) {
                                map = new HashMap<String,String>();
                                map.put("privacy_url", "http://www.privacy.example/private/game-privacy.txt");
                            }
                            String privacy_url = "";
                            if(map.get("privacy_url") == null){
                                privacy_url = "";
                            }else{
                                privacy_url = map.get("privacy_url");
                            }
                            if (!privacy_url.isEmpty()) {
                                try{
                                    Intent privacy_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacy_url));
                                    // NEW_TASK is required when the context is not an Activity.
                                    privacy_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    context.startActivity(privacy_intent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    , keyword_start, keyword_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Properties prop = new Properties();
        AssetManager assetManager = context.getAssets();
        try {
            InputStream ins = assetManager.open(fileName);
            // Properties are loaded through a UTF-8 reader, because load(InputStream) would read
            // the bytes as ISO-8859-1. The entries are then copied into a String map through a raw
            // Map cast.
            BufferedReader in = new BufferedReader(new InputStreamReader(ins, "utf-8"));
            prop.load(in);
            ins.close();
            Map<String, String> map = new HashMap<String, String>((Map) prop);
            return map;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null after an IOException, so callers must check for it.
        return null;
    }

    public static void jumpToMainActivity(Context context, Class clazz) {
        // No flags are added, so the context passed in needs to be an Activity.
        context.startActivity(new Intent(context, clazz));
    }

    public static String getTxt(Context context, String assetsPath) {
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            InputStream ins = assetManager.open(assetsPath);
            bf = new BufferedReader(new InputStreamReader(ins, "utf-8"));
            StringBuffer buffer = new StringBuffer();
            String line = "";

            // Every line, including the last, gets "\r\n" appended. A missing asset returns "",
            // which leaves the dialog body empty.
            while ((line = bf.readLine()) != null) {
                buffer.append(line + "\r\n");
            }
            bf.close();
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
