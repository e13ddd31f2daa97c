/*
 * Fetches a text document over HTTP and hands its raw text to a NetCallBack. dowork starts
 * MyAsyncTask with the URL from getUrl and the callback. The background step stores the callback,
 * performs a GET with Apache HttpClient, and returns either the body or the word "fail".
 * onPostExecute then picks onInitFail or onSuccess from that string.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;
import android.os.AsyncTask;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetUrlUtils extends NetModel {

    @Override
    public boolean dowork(Context cxt, NetCallBack callback) {
        System.out.println("lhqqqq getUrl:" + getUrl());
        MyAsyncTask myAsyncTask = new MyAsyncTask();//这个AsyncTask子类的运行必须在主线程
        myAsyncTask.execute(getUrl(), callback);
        return true;
    }

    @Override
    protected String getUrl() {
        // time is epoch milliseconds divided by 10000, so it changes once every ten seconds and
        // two calls in the same ten-second window build the same URL. The game, channel and
        // version values come from AgentAdapter and are inserted as they are.
        return "https://config.example/other-down/usdk_url.2.1.json?time=" + (int) (System.currentTimeMillis() / 10000) + "&game_id=" + AgentAdapter.manager().getGameParam("game_id")
                + "&channel_id=" + AgentAdapter.manager().getAgentParam("channel_id") +
                "&usdk_version=" + AgentAdapter.manager().getGameParam("usdk_version") +
                "&csdk_version=" + AgentAdapter.manager().getAgentParam("csdk_version");
    }

    public static class MyAsyncTask extends AsyncTask<Object, Integer, String> {
        private NetCallBack callback;

        private BufferedReader reader;

        @Override
        protected void onPostExecute(String s) {
            System.out.println("lhqqq:onPostExecute");
            // Only the exact string "fail" reaches onInitFail; any other result, including an
            // empty body, goes to onSuccess.
            if (!s.isEmpty() && s.equals("fail")) {
                System.out.println("lhqqq:JSONException");
                callback.onInitFail(s);
            } else {
                callback.onSuccess(s);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... o) {
            // The callback is kept in a field so that onPostExecute, which receives only the
            // string, can reach it.
            callback = (NetCallBack) o[1];
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(o[0].toString());
            try {
                HttpResponse response = client.execute(get);
                if (response.getStatusLine().getStatusCode() == 200) {
                    reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    StringBuilder sb = new StringBuilder();
                    String temp = "";
                    // Lines are joined without separators, so a body of "{" and "}" on two lines
                    // becomes "{}".
                    while ((temp = reader.readLine()) != null){
                        sb.append(temp);
                    }
                    return sb.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "fail";
        }
    }
}
