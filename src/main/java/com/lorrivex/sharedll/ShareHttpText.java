/*
 * Fetches a URL's body as UTF-8 text over HttpURLConnection, either asynchronously or
 * synchronously. The async path runs on a new background thread and delivers the result through a
 * callback; the sync path runs on the caller's thread. Both check connectivity first with
 * ShareNet.isNetLinked, use a 3-second connect and 8-second read timeout, and treat any status
 * other than 200 as failure. The overloads without an activity take Share.lastActivity. The async
 * path reports each outcome as a CallBackType ordinal, while the sync path reports every failure
 * as null.
 */
package com.lorrivex.sharedll;

import android.app.Activity;
import android.util.Log;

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

public class ShareHttpText {

    /**
     * Callers get these as ordinal() ints in errCode, so success is 1 and reordering the constants
     * changes every code.
     */
    public enum CallBackType {
        sail,
        success,        //服务器正确返回文本
        urlError,       //URL错误
        netError,       //没联网
        timeoutError,   //连接超时
        responseError,  //请求返回不是200
        ioError,        //读写错误
        otherError      //其它错误
    }


    public interface CallBack {
        /**
         * In every call here, isSucess and isError are opposites, isCancel is false, and txt is
         * non-null only on success. errMsg comes from getMessage on exceptions and may be null.
         */
        void CallBack(boolean isSucess, boolean isError, boolean isCancel, String errMsg, int errCode, String txt);
    }


    /**
     * Uses Share.lastActivity for both the network check and the UI thread.
     */
    public static void getAsyncText(final String url,
                                    final CallBack back) {
        getAsyncText(Share.lastActivity, url, back);
    }

    /**
     * Every outcome is posted to the activity's UI thread. The activity must be non-null.
     */
    public static void getAsyncText(final Activity activity,
                                    final String url,
                                    final CallBack back) {
        // An empty URL is reported on the UI thread at once, without starting a thread. A
        // malformed URL is caught later as a MalformedURLException, which is an IOException, so it
        // arrives as ioError.
        if (url == null || url.isEmpty()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    back.CallBack(false, true, false, "Url出错!", CallBackType.urlError.ordinal(), null); //直接显示错误信息
                }
            });
        } else {
            // Every network step runs on this plain thread, and nothing here can stop it. Only the
            // callbacks are moved back through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!ShareNet.isNetLinked(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    back.CallBack(false, true, false, "网络未连接!", CallBackType.netError.ordinal(), null);
                                }
                            });
                        } else {
                            URL _url = new URL(url);
                            HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
                            conn.setUseCaches(false);
                            conn.setDoInput(true);
                            // Exceeding either timeout throws an IOException, which ends in the
                            // ioError callback.
                            conn.setConnectTimeout(3000);
                            conn.setReadTimeout(8000);
                            conn.connect();
                            // Declared final so the UI-thread Runnable can capture it.
                            final int responseCode = conn.getResponseCode();
                            if (responseCode != HttpURLConnection.HTTP_OK) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        back.CallBack(false, true, false, "网络连接失败(" + Share.intToStr(responseCode) + ")", CallBackType.responseError.ordinal(), null);
                                    }
                                });
                                // The error body is not read before the connection is closed.
                                conn.disconnect();
                            } else {
                                InputStream is = conn.getInputStream();
                                Writer writer = new StringWriter();
                                char[] buffer = new char[1024];
                                try {
                                    // Decodes as UTF-8 whatever charset the response declares,
                                    // copying up to 1024 chars per pass into a StringWriter.
                                    Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                                    int n;
                                    while ((n = reader.read(buffer)) != -1) {
                                        writer.write(buffer, 0, n);
                                    }
                                } finally {
                                    // The finally block closes the stream even when a read throws,
                                    // before the exception reaches the outer catch.
                                    is.close();
                                }
                                // Copied into a final local so the UI Runnable can capture it.
                                final String _t = writer.toString();
                                conn.disconnect();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        back.CallBack(true, false, false, null, CallBackType.success.ordinal(), _t);
                                    }
                                });
                            }
                        }
                    } catch (IOException e) {
                        // Covers malformed URLs, unknown hosts, connect and read failures, and
                        // timeouts, all reported as ioError.
                        final String _s = e.getMessage();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                back.CallBack(false, true, false, _s, CallBackType.ioError.ordinal(), null);
                            }
                        });
                    } catch (Exception e) {
                        // Catches other exceptions, such as a ClassCastException when a non-HTTP
                        // URL like file: yields a connection that is not an HttpURLConnection.
                        final String _s = e.getMessage();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                back.CallBack(false, true, false, _s, CallBackType.otherError.ordinal(), null);
                            }
                        });
                    }
                }
            }).start();
        }
    }


    /**
     * Blocks the calling thread. On the main thread, Android rejects network access, and the catch
     * below turns that into null.
     */
    public static String getSyncText(final String url) {
        return getSyncText(Share.lastActivity, url);
    }


    /**
     * Returns the body on HTTP 200. Returns null for an empty URL, no network, another status, or
     * any exception. An empty body gives "" rather than null.
     */
    public static String getSyncText(Activity activity, final String url) {
        String _re = null;
        if (!Share.isEmpty(url)) {
            try {
                // The URL is parsed before the network check, so a malformed one returns null
                // without calling isNetLinked.
                URL _url = new URL(url);
                //网络是否连接
                if (!ShareNet.isNetLinked(activity)) {
                    _re = null;
                } else {

                    HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
                    conn.setUseCaches(false);
                    conn.setDoInput(true);
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(8000);
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    Log.i("App_Sets.SendCmd", "responseCode = " + responseCode);
                    if (responseCode != HttpURLConnection.HTTP_OK) {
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
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                _re = null;
            } catch (IOException e) {
                // _re is still null here because it is set only after the body has been fully
                // read.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return _re;
    }

}
