/*
 * Static Android networking helpers for saving, enabling and removing Wi-Fi configurations,
 * switching the hotspot on and off through reflection on hidden WifiManager methods, checking
 * connectivity, formatting and validating IP addresses, and opening URLs or settings screens.
 * Overloads without a Context pass Share.lastContext, or Share.getContext for the hotspot calls,
 * to the Context versions. Most saved-configuration lookups match the SSID wrapped in double
 * quotes, while getWifiType strips the quotes instead. Only isNetConnected reads the shared static
 * fields mIsNetConnected and mIsConnectTick, which decide whether it reuses a cached result.
 */
package com.lorrivex.sharedll;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ShareNet {
  /**
   * WIFI安全设置
   */
  public enum WifiType {
    /**
     * Result type of getWifiType, where Error means Wi-Fi is not connected or no saved
     * configuration matches the current network.
     */
    WPA_EAP, WPA_PSK, WEP, PassNone, Error;
  }

  /**
   * Cached outcome read by isNetConnected to pick its reuse window: 5*60*1000 ticks when true,
   * 1*60*1000 ticks when false.
   */
  private static boolean mIsNetConnected = false;

  /**
   * Reference tick from ShareTime.getTick; isNetConnected measures the age of the cached outcome
   * against it.
   */
  private static long mIsConnectTick = 0;

  private static final String PingUrl1 = "www.baidu.com";

  private static final String PingUrl2 = "www.qq.com";

  private static final String PingUrl3 = "www.google.com";

  /**
   * Needs Share.lastContext to be set, because the Context overload calls getSystemService on it
   * directly.
   */
  public static boolean autoConnectWifi(String ssid, String passWord) {
    return autoConnectWifi(Share.lastContext, ssid, passWord);
  }

  /** 自动连接到指定的WPA网络 */
  public static boolean autoConnectWifi(Context ctx, String ssid, String passWord) {
    String ssid2 = "\"" + ssid + "\""; // IMPORTANT! 使用双引号括起来的国际化后的SSID
    WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

    // 打开wifi
    if (!wifi.isWifiEnabled()) {
      wifi.setWifiEnabled(true);
    }

    // 尝试删除已经存在的配置
    List<WifiConfiguration> configuList = wifi.getConfiguredNetworks();
    // Removes at most the first saved entry with this quoted SSID, so the configuration added
    // below replaces it; a null list skips removal.
    if (configuList != null) {
      for (WifiConfiguration it : configuList) {
        if (it.SSID.equals(ssid2)) {
          wifi.removeNetwork(it.networkId);
          break;
        }
      }
    }

    // 设置新的网络
    WifiConfiguration configu = new WifiConfiguration();
    // Clears every bitset so that only the flags set below are in effect.
    configu.allowedAuthAlgorithms.clear();
    configu.allowedGroupCiphers.clear();
    configu.allowedKeyManagement.clear();
    configu.allowedPairwiseCiphers.clear();
    configu.allowedProtocols.clear();
    // 指定对应的SSID
    configu.SSID = ssid2;
    // The quotes mark the key as an ASCII passphrase rather than a raw hex key.
    configu.preSharedKey = "\"" + passWord + "\"";
    configu.hiddenSSID = true;
    configu.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
    // TKIP and CCMP are both allowed for group and pairwise ciphers under WPA-PSK, so WPA and WPA2
    // access points are both accepted.
    configu.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
    configu.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
    configu.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

    configu.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
    configu.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
    configu.status = WifiConfiguration.Status.ENABLED;

    // ~~~ 链接指定网络 ~~~注意网络id的唯一性

    int id = wifi.addNetwork(configu);
    // The result tells whether the enable request was accepted, not whether the device actually
    // joined the network.
    return wifi.enableNetwork(id, true);
  }

  public static boolean autoConnectSavedWifi(String ssid) {
    return autoConnectSavedWifi(Share.lastContext, ssid);
  }

  /** 自动连接到一个已保存的网络 */
  public static boolean autoConnectSavedWifi(Context ctx, String ssid) {
    String ssid2 = "\"" + ssid + "\""; // IMPORTANT! 使用双引号括起来的国际化后的SSID
    WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

    // 查找已经存在的配置
    List<WifiConfiguration> configuList = wifi.getConfiguredNetworks();
    if (configuList != null) {
      for (WifiConfiguration it : configuList) {
        if (it.SSID.equals(ssid2)) {
          // Returns true as soon as a matching entry is found, whatever enableNetwork returns.
          wifi.enableNetwork(it.networkId, true);
          return true;
        }
      }
    }
    // Also reached when getConfiguredNetworks returns null.
    return false;
  }

  /**
   * Uses the same quoted-SSID lookup as autoConnectSavedWifi but changes nothing, and returns
   * false for a null list.
   */
  public static boolean isSavedWifi(Context ctx, String ssid) {
    String ssid2 = "\"" + ssid + "\""; // IMPORTANT! 使用双引号括起来的国际化后的SSID
    WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

    // 查找已经存在的配置
    List<WifiConfiguration> configuList = wifi.getConfiguredNetworks();

    if (configuList != null) {
      for (WifiConfiguration it : configuList) {
        if (it.SSID.equals(ssid2)) {
          return true;
        }
      }
    }
    return false;
  }

  public static void delConnectWifi(String ssid) {
    delConnectWifi(Share.lastContext, ssid);
  }

  /**
   * Removes only the first saved configuration that matches; it does nothing when there is no
   * match or the list is null.
   */
  public static void delConnectWifi(Context ctx, String ssid) {
    String ssid2 = "\"" + ssid + "\""; // IMPORTANT! 使用双引号括起来的国际化后的SSID
    WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

    // 尝试删除已经存在的配置
    List<WifiConfiguration> configuList = wifi.getConfiguredNetworks();
    if (configuList != null) {
      for (WifiConfiguration it : configuList) {
        if (it.SSID.equals(ssid2)) {
          wifi.removeNetwork(it.networkId);
          break;
        }
      }
    }
  }

  public static void openWifiUI() {
    openWifiUI(Share.lastContext);
  }

  /** 打开Wifi设置 */
  public static void openWifiUI(Context ctx) {
    // Starts the Settings Wi-Fi picker explicitly from Share.lastActivity with request code 100;
    // any exception, such as a missing activity, falls back to openWifiUI_Normal.
    try {
      Intent intent = new Intent();
      ComponentName comp =
          new ComponentName("com.android.settings", "com.android.settings.wifi.WifiPickerActivity");
      intent.setComponent(comp);
      Share.lastActivity.startActivityForResult(intent, 100);
    } catch (Exception e) {
      openWifiUI_Normal(ctx);
    }
  }

  public static void openWifiUI_Normal(Context ctx) {
    final Intent intent;
    // API levels above 10 have a dedicated Wi-Fi settings action, while older levels open the
    // general wireless settings.
    if (android.os.Build.VERSION.SDK_INT > 10) {
      intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
    } else {
      intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
    }
    ctx.startActivity(intent);
  }

  /**
   * Calls the hidden isWifiApEnabled through reflection; any failure, including a null result
   * while unboxing, is logged and yields false.
   */
  public static boolean IsAPEnabled(Context ctx) {
    WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    boolean res = false;
    try {
      Method method = wifi.getClass().getMethod("isWifiApEnabled");
      res = (Boolean) method.invoke(wifi);
    } catch (Exception e) {
      e.printStackTrace();
      log.add("ShareNet.OpenWifiAP", e);
    }
    return res;
  }

  /** 开启热点 */
  public static boolean OpenWifiAP(boolean hiddenSSID, String ssid, String psw, boolean sync) {
    return OpenWifiAP(Share.getContext(), hiddenSSID, ssid, psw, sync);
  }

  /** 开启热点 */
  public static boolean OpenWifiAP(
      Context ctx, boolean hiddenSSID, String ssid, String psw, boolean sync) {
    // Returns true early when the running hotspot's SSID and key pass the Share.e, Share.isHas and
    // Share.isEmpty checks against ssid and psw. Otherwise it turns Wi-Fi off, builds a fresh
    // configuration and restarts the hotspot.
    try {
      WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

      // 检测状态
      Method isApEnabledMethod = wifi.getClass().getMethod("isWifiApEnabled");
      if ((Boolean) isApEnabledMethod.invoke(wifi) == true) {
        // 检测配置是否一致
        WifiConfiguration config = (WifiConfiguration) wifi.getClass().getMethod("getWifiApConfiguration")
            .invoke(wifi);
        if (Share.e(config.SSID, ssid)
            && ((Share.isHas(psw) && Share.e(config.preSharedKey, psw))
                || (Share.isEmpty(psw) && Share.isEmpty(config.preSharedKey)))) {
          return true;
        }
      }
      // 先关闭wifi
      wifi.setWifiEnabled(false);

      // 新建配置，并开启
      WifiConfiguration netConfig = new WifiConfiguration();
      netConfig.SSID = ssid;
      netConfig.hiddenSSID = hiddenSSID;

      // With an empty psw none of these flags are set; with a password the hotspot uses RSN with
      // WPA-PSK and both TKIP and CCMP.
      if (Share.isHas(psw)) {
        netConfig.preSharedKey = psw;
        netConfig.status = WifiConfiguration.Status.ENABLED;
        netConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        netConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        netConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        netConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        netConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        netConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
      }

      Method setApEnabledMethod = wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class,
          boolean.class);
      // The result of the disable call is ignored, and only the enable call that follows decides
      // the outcome.
      setApEnabledMethod.invoke(wifi, netConfig, false); // 一定要先关闭

      // Returns true only when sync is set; with sync false the method reaches the final return
      // false, whatever the enable call returned.
      if ((Boolean) setApEnabledMethod.invoke(wifi, netConfig, true) && sync) {
        // 等待启动
        for (int i = 0; i < 500; i++) {
          try {
            if (((Boolean) isApEnabledMethod.invoke(wifi) == true) && i > 100) {
              return true;
            }
            Thread.sleep(20); // 给系统一点及时性
          } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
            return false;
          }
        }
      }

    } catch (Exception e) {
      // Reflection failures, missing methods and a null current configuration all end here and
      // give false.
      log.add("ShareNet.OpenWifiAP", e);
    }
    return false;
  }

  /**
   * Returns a fixed address and never reads ctx.
   */
  public static String GetAPIP(Context ctx) {
    String tmpRes = "192.168.43.1";
    return tmpRes;
  }

  public static boolean CloseWifiAP() {
    return CloseWifiAP(Share.getContext());
  }

  /**
   * Reads the current hotspot configuration and hands it back to setWifiApEnabled with false; it
   * returns that call's result, or false on any exception.
   */
  public static boolean CloseWifiAP(Context ctx) {
    boolean res = false;
    try {
      WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
      Method getApConfigMethod = wifi.getClass().getMethod("getWifiApConfiguration");
      WifiConfiguration netConfig = (WifiConfiguration) getApConfigMethod.invoke(wifi);
      Method setApEnabledMethod = wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class,
          boolean.class);
      res = (Boolean) setApEnabledMethod.invoke(wifi, netConfig, false);
    } catch (Exception e) {
      log.add("ShareNet.CloseWifiAP", e);
    }
    return res;
  }

  /**
   * Reports whether the mobile network is available, not whether it is connected; false for a null
   * ctx or a device without mobile network info.
   */
  public static boolean isMobileConnected(Context ctx) {
    if (ctx != null) {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if (mobNetInfo != null) {
        return mobNetInfo.isAvailable();
      }
    }
    return false;
  }

  public static boolean isWifiConnected(Context ctx) {
    if (ctx != null) {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (wifiNetInfo != null) {
        // Requires both availability and the CONNECTED state, where isMobileConnected checks
        // availability alone.
        if (wifiNetInfo.isAvailable() && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
          return true;
        }
      }
    }
    return false;
  }

  /*** 网络是否可以使用 **/
  public static boolean isNetConnected() {
    return isNetConnected(Share.lastContext);
  }

  /*** 网络是否可以使用 **/
  public static boolean isNetConnected(Context ctx) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

    if (activeNetInfo != null) {
      // An active network that is unavailable gives false before the cache is consulted.
      if (false == activeNetInfo.isAvailable()) {
        return false;
      } else {
        if (mIsNetConnected) {
          // A cached positive result younger than 5*60*1000 ticks is reused.
          if (ShareTime.getTick() - mIsConnectTick < 5 * 60 * 1000) {
            return true;
          }
        } else {
          // A cached negative result is trusted for only 1*60*1000 ticks, so a check after a
          // failure comes sooner than one after a success.
          if (ShareTime.getTick() - mIsConnectTick < 1 * 60 * 1000) {
            return false;
          }
        }
        // Once the window has passed, the answer comes from isNetConnectedEx.
        return isNetConnectedEx(ctx);
      }
    }
    return false;
  }

  /**
   * Checks only the active network's availability; null active info, meaning no default network,
   * gives false.
   */
  public static boolean isNetLinked(Context ctx) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    if (activeNetInfo != null) {
      return activeNetInfo.isAvailable();
    }
    return false;
  }

  /**
   * Returns the result of isNetLinked directly.
   */
  public static boolean isNetConnectedEx(Context ctx) {
    return isNetLinked(ctx);
  }

  // 当前网络是否处于已连接状态
  public static boolean isWebConnect(Context ctx) {
    // Checks the CONNECTED state rather than availability, which is the difference from
    // isNetLinked.
    ConnectivityManager connectivityManager =
        (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    boolean connected = false;
    if (activeNetInfo != null) {
      if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
        connected = true;
      }
    }
    return connected;
  }

  public static String getWifiName() {
    return getWifiName(Share.lastContext);
  }

  /**
   * Returns an empty string for a null ctx, and a fixed placeholder chosen by Share.isCN when
   * Wi-Fi is not connected.
   */
  public static String getWifiName(Context ctx) {
    String strRes = "";
    if (ctx != null) {
      if (ShareNet.isWifiConnected(ctx)) {
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifi.getConnectionInfo();
        strRes = connectionInfo.getSSID();
        // Strips one pair of surrounding quotes, so "Home" becomes Home; an SSID reported without
        // quotes is left as it is.
        if (Share.isHas(strRes) && strRes.substring(0, 1).equals("\"") && strRes.substring(strRes
            .length() - 1).equals("\"")) {
          strRes = strRes.substring(1, strRes.length() - 1);
        }
      } else {
        if (Share.isCN) {
          strRes = "未连接";
        } else {
          strRes = "unconnected";
        }
      }
    }
    return strRes;

  }

  /** 获取当前连接的WIFI的安全类型 */
  public static WifiType getWifiType(Context ctx) {
    if (isWifiConnected(ctx)) {
      WifiManager wifi_service = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiinfo = wifi_service.getConnectionInfo();
      String ssid = wifiinfo.getSSID().replace("\"", ""); // 必须去掉双引号
      //ITERATE OVER THE WIFI LIST TO GET ENCRYPTION TYPE:
      List<WifiConfiguration> wifiConfiguration = wifi_service.getConfiguredNetworks();
      // Matches on both the network id and the unquoted SSID, and the first match decides the
      // type.
      for (WifiConfiguration wifi_config : wifiConfiguration) {
        String ssidc = wifi_config.SSID.replace("\"", ""); // 比对名称
        if ((wifi_config.networkId == wifiinfo.getNetworkId()) && // 网络ID是否相等 and ...
            ssidc.equals(ssid)) {
          // The checks run in priority order: WPA-PSK first, then WPA-EAP or 802.1X, then a WEP
          // key in slot 0, and otherwise PassNone.
          if (wifi_config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return WifiType.WPA_PSK;
          } else if (wifi_config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
              || wifi_config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return WifiType.WPA_EAP;
          } else if (wifi_config.wepKeys[0] != null) {
            return WifiType.WEP;
          }
          return WifiType.PassNone;
        }
      }
    }
    // Also returned when Wi-Fi is not connected or no saved entry matches the current network.
    return WifiType.Error;
  }

  /** 获取扫描到的WIFI列表 */
  public static List<ScanResult> getWifiList(Context ctx) {
    // Returns the last results WifiManager holds; no new scan is started here.
    WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    return wifi.getScanResults();
  }

  public static String GetNetIP(Context ctx) {
    // 判断wifi是否开启
    String ip = "0.0.0.0";
    WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    if (null != wifiInfo && wifiInfo.getNetworkId() > -1) {
      int ipAddress = wifiInfo.getIpAddress();
      // getIpAddress packs the address little-endian, so the low byte is the first octet:
      // 0x0101A8C0 prints as 192.168.1.1.
      ip = String.format(Locale.ENGLISH, "%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
          (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
    }
    return ip;
  }

  public static String GetLocalIP(Context ctx) {
    String tmpRes = "0.0.0.0";
    try {
      Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
      while (en.hasMoreElements()) {
        NetworkInterface networkInterface = en.nextElement();
        Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
        while (inetAddresses.hasMoreElements()) {
          InetAddress inetAddress = inetAddresses.nextElement();
          if (inetAddress.isSiteLocalAddress() && !inetAddress.isAnyLocalAddress()) {
            // 只取IPV4地址
            if (IsIPv4IP(inetAddress.getHostAddress().toString())) {
              return inetAddress.getHostAddress().toString();
            }
          }
        }
      }
    } catch (SocketException ex) {

    }
    return tmpRes;
  }

  public static String GetWifiGatewayIP() {
    return GetWifiGatewayIP(Share.lastContext);
  }

  /**
   * Returns null when DHCP info is missing or the gateway is 0, so callers have to handle null.
   */
  public static String GetWifiGatewayIP(Context ctx) {
    WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    DhcpInfo Info = wifi.getDhcpInfo();
    if (Info == null || Info.gateway == 0) {
      return null;
    }
    return IntIPToStrIP(Info.gateway);
  }

  // IP数字显示方式
  public static String IntIPToStrIP(int iVal) {
    // The low byte is the first octet: 16885952 (0x0101A8C0) becomes 192.168.1.1.
    return (iVal & 0xFF) + "."
        + ((iVal >>> 8) & 0xFF) + "."
        + ((iVal >>> 16) & 0xFF) + "."
        + ((iVal >>> 24) & 0xFF);
  }

  /**
   * True when either the dotted IPv4 pattern or the full eight-group IPv6 pattern matches.
   */
  public static boolean IsIP(String addr){
    return IsIPv4IP(addr) || IsIPv6IP(addr);
  }
  // 检测一个IP地址
  public static boolean IsIPv4IP(String addr) {
    boolean blRes = false;
    try {
      String rexp =
          "(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])";
      Pattern pat = Pattern.compile(rexp, Pattern.CASE_INSENSITIVE);
      Matcher mat = pat.matcher(addr);
      blRes = mat.matches();
    } catch (PatternSyntaxException e) {
    }
    return blRes;
  }

  // 检测一个IP地址
  public static boolean IsIPv6IP(String addr) {
    boolean blRes = false;
    try {
      // Accepts only the full form of eight groups of 1-4 hex digits, so compressed forms such as
      // ::1 do not match.
      String rexp = "([0-9a-f]{1,4}:){7}([0-9a-f]){1,4}";
      Pattern pat = Pattern.compile(rexp, Pattern.CASE_INSENSITIVE);
      Matcher mat = pat.matcher(addr);
      blRes = mat.matches();
    } catch (PatternSyntaxException e) {
    }
    return blRes;
  }

  // 字符转转URL
  public static URL GetUrl(String strUrl) {
    // Returns null for null input or a malformed URL, after printing the stack trace.
    URL url = null;
    try {

      if (strUrl != null && strUrl != "") {
        url = new URL(strUrl);
      }
    } catch (MalformedURLException e) {
      url = null;
      e.printStackTrace();
    }
    return url;
  }

  /**
   * Produces form encoding, so spaces become + rather than %20; the empty string comes back only
   * if UTF-8 encoding throws.
   */
  public static String URLEncoder(String strText) {
    try {
      return java.net.URLEncoder.encode(strText, "UTF-8");
    } catch (UnsupportedEncodingException e) {

      e.printStackTrace();
    }
    return "";
  }

  public static void openUrl(String url) {
    openUrl(Share.lastContext, url);
  }

  public static void openUrl(Context ctx, String url) {
    // 没有协议头时默认补上http://
    if (!url.startsWith("http://") && !url.contains("://")) {
      url = "http://" + url;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // NO_HISTORY keeps the launched activity out of the back stack once the user leaves it, and
    // CLEAR_WHEN_TASK_RESET drops it when the task is reset.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    ctx.startActivity(intent);
  }

  public static void openGoogleStore(Context ctx) {
    openUrl(ctx, "market://details?id=" + ctx.getApplicationContext().getPackageName());
  }
}
