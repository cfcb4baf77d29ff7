/*
 * Runs one GET on an AsyncTask and hands the UTF-8 body, or an error message, to a callback once
 * the task finishes. The String constructor reports an empty or malformed URL through the callback
 * right away and leaves the URL null, which NewTask checks before execute. doInBackground sets
 * IsError when it catches an exception, and onPostExecute maps that flag to CallBack_Error or
 * CallBack_Success.
 */
package com.lorrivex.sharedll;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareHttpTextOld extends AsyncTask<Void, Void, String> {

    public interface CallBack {
        void CallBack(ShareHttpTextOld sender, int state, String msg);
    }

    public static int CallBack_Error = -1;
    public static int CallBack_Fail = 0;
    public static int CallBack_Success = 1;
    private URL HttpUrl;
    private boolean IsError;
    public static String CallBack_ErrMsg;
    public static int CallBack_ErrNO;
    private CallBack ParentCallBack;

    public static void NewTask(String url, CallBack back) {
        ShareHttpTextOld _m = new ShareHttpTextOld(url, back);
        // A bad URL has already been reported by the constructor, so no task runs for it.
        if (_m.HttpUrl != null) _m.execute();
    }

    public ShareHttpTextOld(String url, CallBack back) {
        ParentCallBack = back;
        try {
            if (url == null || url == "") {
                // The callback receives this before construction has finished, and HttpUrl stays
                // null.
                ParentCallBack.CallBack(this, CallBack_Fail, "Url不能为空！");
                return;
            } else
                HttpUrl = new URL(url);
        } catch (MalformedURLException e) {
            ParentCallBack.CallBack(this, CallBack_Fail, e.getMessage());
            return;
        }
        IsError = false;
    }

    /**
     * Takes the URL as given. A null URL fails in doInBackground at openConnection and is reported
     * as CallBack_Error.
     */
    public ShareHttpTextOld(URL url, CallBack back) {
        HttpUrl = url;
        ParentCallBack = back;
        IsError = false;
    }

    @Override
    protected String doInBackground(Void... params) {
        String _re = "";
        try {
            HttpURLConnection conn = (HttpURLConnection) HttpUrl.openConnection();
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setConnectTimeout(3000);
            // The read timeout here is 5 s, shorter than the 8 s used in ShareHttpText.
            conn.setReadTimeout(5000);
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // IsError stays false on this path, so a non-200 status reaches the callback as
                // CallBack_Success with a null message.
                _re = null;
                conn.disconnect();
            } else {
                //按UTF-8读取，避免中文乱码
                InputStream is = conn.getInputStream();
                Writer writer = new StringWriter();
                char[] buffer = new char[1024];
                try {
                    Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                } finally {
                    is.close();
                }
                _re = writer.toString();
                conn.disconnect();
            }

        } catch (IOException e) {
            IsError = true;
            // On an exception the message replaces the body, and IsError selects CallBack_Error.
            _re = e.getMessage();
        } catch (Exception e) {
            IsError = true;
            _re = e.getMessage();
        }
        return _re;
    }

    @Override
    protected void onPostExecute(String result) {
        ParentCallBack.CallBack(this, IsError ? CallBack_Error : CallBack_Success, result);
        super.onPostExecute(result);
    }

}
