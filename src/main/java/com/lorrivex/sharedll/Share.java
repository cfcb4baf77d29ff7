/*
 * Static helpers and process-wide state shared by the app's activities. The helpers are
 * null-tolerant conversions between Object, String and numbers, string comparison and substring
 * wrappers, format checks, SQLite pattern escaping, key=value line lookup and directory creation
 * under external storage. The state is the app name, ID and directory set by SetInit, the language
 * flags, the last context, activity and application references, and PauseCount, which the activity
 * base classes raise in onResume and lower in onPause. SetInit(int,int,int) resolves its resources
 * through last, so last must be assigned before that call. Most parse helpers swallow exceptions
 * and return 0, false or "".
 */
package com.lorrivex.sharedll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextPaint;
import android.widget.TextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Share {

    public static final String HttpUrl = "http://";
    public static final String CharComma = ",";
    public static final String CharEqual = "=";
    public static final String CharEnter = "\n";
    public static final String CharMid = "|";
    public static final String CharEmpty = "";
    /**
     * Regex form of "|" for String.split, where an unescaped "|" would be read as alternation and
     * split between every character.
     */
    public static final String CharSplitMid = "\\|";

    /**
     * Regex form of a newline for String.split; the regex engine reads "\n" as the newline
     * character.
     */
    public static final String CharSplitEnter = "\\n";
    public static final String CharSplitEqual = "=";

    public static String AppName;
    public static int AppID;
    public static String AppDir;
    public static String AppErr;

    public static boolean isCN;
    public static boolean isEN;

    /**
     * Each base activity adds one in onResume and takes one away in onPause, so this equals the
     * number of those activities between onResume and onPause.
     */
    public static int PauseCount = 0;

    /**
     * Read by SetInit(int,int,int) to turn resource IDs into strings; it is null until something
     * assigns it.
     */
    public static ShareContext last = null;
    public static Context lastContext = null;
    public static Activity lastActivity = null;

    /**
     * ShareBaseActivity calls addActivity and removeActivity on this, so it must be set before any
     * such activity is created.
     */
    public static ShareBaseApplication application = null;

    /**
     * Only a Boolean yields its own value; null and every other type, including the String "true",
     * give false.
     */
    public static boolean objToBool(Object iObj) {
        if (iObj instanceof Boolean) {
            return ((boolean) iObj);
        } else {
            return false;
        }
    }

    public static Activity getActivity() {
        return lastActivity;
    }

    public static Context getContext() {
        return lastContext;
    }

    /**
     * An Integer is unboxed; anything else is parsed from toString, so "42" gives 42, while "4.5",
     * "abc" and null all give 0.
     */
    public static int objToInt(Object iObj) {
        if (iObj instanceof Integer) {
            return ((int) iObj);
        } else {
            if (iObj != null) {
                try {
                    return Integer.parseInt(iObj.toString());
                } catch (Exception ignored) {
                }
            }
        }
        return 0;
    }

    /**
     * Non-String values, including null, give "" rather than their toString text.
     */
    public static String objToStr(Object iObj) {
        if (iObj instanceof String) {
            return ((String) iObj);
        } else {
            return "";
        }
    }

    public static Object boolToObj(boolean iVal) {
        return iVal;
    }

    public static Object intToObj(int iVal) {
        return iVal;
    }

    public static Object strToObj(String iVal) {
        return iVal;
    }

    public static void SetInit(int iNameR, int iAppID, int iDirR) {
        // Both resource IDs are resolved through last, which throws if last is still null.
        SetInit(last.res(iNameR), iAppID, last.res(iDirR));
    }

    public static void SetInit(String iAppName, int iAppID, String iDirName) {
        AppName = iAppName;
        AppID = iAppID;

        // The directory name is appended to the external storage root, e.g. root + "/" + "mydir",
        // and the folder is created at once.
        AppDir = Environment.getExternalStorageDirectory().getPath() + File.separator + iDirName;
        addDir(AppDir);
    }

    public static boolean isExistStr(String iSource, String iSob) {
        // The case-insensitive test also covers the exact one, so "Hello" contains "HELL" is true;
        // a null source throws.
        return iSource.indexOf(iSob) >= 0 || iSource.toLowerCase().indexOf(iSob.toLowerCase()) >= 0;
    }

    public static void setHttpKeepAliveFalse() {
        //设置保持长连接false
        System.setProperty("http.keepAlive", "false");
    }

    public static String encodeUTF8(String s) {
        String result = "";
        try {
            // Spaces become "+" and other non-safe characters become %XX UTF-8 bytes; if the
            // charset is rejected the result stays "".
            result = URLEncoder.encode(s,"utf-8");
        } catch (UnsupportedEncodingException ignored) { }
        return result;
    }

    /**
     * Measures the text's bounding box with the view's own paint and returns its right edge (left
     * offset plus width), not just the glyph width.
     */
    private int getTextWidth(TextView tv) {
        Rect rect = new Rect();
        String strText = tv.getText().toString();
        TextPaint paint = tv.getPaint();
        paint.getTextBounds(strText, 0, strText.length(), rect);
        int orgrightWidth = rect.width();
        return rect.left + orgrightWidth;
    }

    /**
     * matches() needs the whole string to fit; a bad pattern or a null string lands in the catch
     * and yields false.
     */
    private static boolean checkRegex(String iStr, String iReg) {
        boolean r = false;
        try {
            Pattern p = Pattern.compile(iReg);
            Matcher m = p.matcher(iStr);
            r = m.matches();
        } catch (Exception ignored) {
        }
        return r;
    }

    /**
     * A null first argument gives false even when the second is also null.
     */
    public static boolean e(String iObj1, String iObj2) {
        if (iObj1 != null) {
            return iObj1.equals(iObj2);
        } else {
            return false;
        }
    }

    public static boolean e(Object iObj1, String iObj2) {
        if (iObj1 != null) {
            return iObj1.toString().equals(iObj2);
        } else {
            return false;
        }
    }

    public static boolean eCase(String iObj1, String iObj2) {
        if (iObj1 != null) {
            return iObj1.equalsIgnoreCase(iObj2);
        } else {
            return false;
        }
    }

    public static boolean eCase(Object iObj1, String iObj2) {
        if (iObj1 != null) {
            return iObj1.toString().equalsIgnoreCase(iObj2);
        } else {
            return false;
        }
    }

    /**
     * The cast truncates, so the result lies in [iMin, iMax): getRnd(1, 5) gives 1 to 4, never 5.
     */
    public static int getRnd(int iMin, int iMax) {
        return (int) (Math.random() * (iMax - iMin) + iMin);
    }

    public static boolean isNumStr(String iOriginal) {
        // "*" allows zero digits, so "" counts as numeric; a null argument throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(iOriginal);
        return isNum.matches();
    }

    /**
     * Returns the position of the first equal entry, e.g. valueOf("b", "a", "b") is 1, or -1 when
     * none matches; a null iStr throws.
     */
    public static int valueOf(String iStr, String... iStrArr) {
        int i = 0;
        for (String val : iStrArr) {
            if (iStr.equals(val)) return i;
            i++;
        }
        return -1;
    }

    public static void ExitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // Runs only if killProcess has not already ended the process.
        System.exit(0);
    }

    /**
     * Each character is a digit 0-9, so leading zeros survive, e.g. length 4 can give "0371".
     */
    public static String getRandomStr(int iLen) {
        StringBuffer buffer = new StringBuffer();
        Random r = new Random();
        for (int I = 0; I < iLen; I++) {
            buffer.append(r.nextInt(10));
        }
        return buffer.toString();
    }

    /**
     * "/" is doubled first so the "/" prefixes added by later steps are not escaped again; the
     * quote is doubled as in SQL literals and the other characters get "/" in front, e.g. "50%_a"
     * becomes "50/%/_a".
     */
    public static String sqliteEscape(String iKeyWord) {
        iKeyWord = iKeyWord.replace("/", "//");
        iKeyWord = iKeyWord.replace("'", "''");
        iKeyWord = iKeyWord.replace("[", "/[");
        iKeyWord = iKeyWord.replace("]", "/]");
        iKeyWord = iKeyWord.replace("%", "/%");
        iKeyWord = iKeyWord.replace("&", "/&");
        iKeyWord = iKeyWord.replace("_", "/_");
        iKeyWord = iKeyWord.replace("(", "/(");
        iKeyWord = iKeyWord.replace(")", "/)");
        return iKeyWord;
    }

    /**
     * Reverses sqliteEscape step by step, collapsing "//" and "''" first, then dropping "/" before
     * each special character.
     */
    public static String sqliteUnEscape(String iKeyWord) {
        iKeyWord = iKeyWord.replace("//", "/");
        iKeyWord = iKeyWord.replace("''", "'");
        iKeyWord = iKeyWord.replace("/[", "[");
        iKeyWord = iKeyWord.replace("/]", "]");
        iKeyWord = iKeyWord.replace("/%", "%");
        iKeyWord = iKeyWord.replace("/&", "&");
        iKeyWord = iKeyWord.replace("/_", "_");
        iKeyWord = iKeyWord.replace("/(", "(");
        iKeyWord = iKeyWord.replace("/)", ")");
        return iKeyWord;
    }

    public static String intToStr(int i) {
        return Integer.toString(i);
    }

    public static String longToStr(long i) {
        return Long.toString(i);
    }

    /**
     * Null, non-numeric and out-of-range input all give 0, the same as a real "0".
     */
    public static int strToInt(String s) {
        int r = 0;
        try {
            r = Integer.parseInt(s);
        } catch (Exception ignored) {
        }
        return r;
    }

    public static boolean strToBool(String iStr) {
        if (!isEmpty(iStr)) {
            // Only the exact strings "true" and "1" count; "TRUE" or "yes" give false.
            return iStr.equals("true") || iStr.equals("1");
        } else {
            return false;
        }
    }

    public static long strToLong(String s) {
        long r = 0;
        try {
            r = Long.parseLong(s);
        } catch (Exception ignored) {
        }
        return r;
    }

    public static float strToFloat(String s) {
        float r = 0;
        try {
            r = Float.parseFloat(s);
        } catch (Exception ignored) {
        }
        return r;
    }

    public static boolean isTypePhone(String iPhone) {
        if (iPhone != null) {
            // Needs exactly 11 characters, all digits, starting with "1", e.g. "13800000000".
            return iPhone.length() == 11 && isNumStr(iPhone) && iPhone.startsWith("1");
        } else {
            return false;
        }
    }

    public static boolean isTypeEmail(String iEmail) {
        // The domain part needs dot-separated labels ending in a top-level part of at least two
        // letters; null input gives false through checkRegex.
        return checkRegex(iEmail, "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
    }

    public static boolean isTypePassword(String iPassword) {
        // One or more characters from 0x10-0x1f or 0x21-0x7f, so a space or any non-ASCII
        // character fails.
        return checkRegex(iPassword, "^[\\x10-\\x1f\\x21-\\x7f]+$");
    }

    public static boolean isNumEmpty(String iVal) {
        // Null, blank and "0" after trimming count as empty; "00" does not.
        return iVal == null || iVal == CharEmpty || iVal.trim().equals(CharEmpty) || iVal.trim().equals("0");
    }

    public static boolean isEmpty(String iVal) {
        return iVal == null || iVal.length() < 1 || iVal.trim().length() < 1;
    }

    public static boolean isHas(String iVal) {
        return iVal != null && iVal.length() > 0 && iVal.trim().length() > 0;
    }

    public static boolean startWith(String iSource, String iStart) {
        return iSource != null && iSource.startsWith(iStart);
    }

    /**
     * A null source gives 0, the same as a match at the start, not -1.
     */
    public static int indexOf(String iSource, String iSub) {
        if (iSource != null) return iSource.indexOf(iSub);
        return 0;
    }

    public static int indexOfEx(String iSource, String iSub, int iStart) {
        if (iSource != null) return iSource.indexOf(iSub, iStart);
        return 0;
    }

    public static int len(String iStr) {
        if (iStr != null) return iStr.length();
        return 0;
    }

    /**
     * Null gives ""; an out-of-range index still throws.
     */
    public static String subStr(String iStr, int iStart) {
        if (iStr != null) {
            return iStr.substring(iStart);
        } else {
            return CharEmpty;
        }
    }

    public static String subStr(String iStr, int iMin, int iMax) {
        if (iStr != null) {
            return iStr.substring(iMin, iMax);
        } else {
            return CharEmpty;
        }
    }

    /**
     * Takes iLen characters from iStart rather than an end index; the range must fit inside the
     * string.
     */
    public static String subStrEx(String iStr, int iStart, int iLen) {
        if (iStr != null) {
            return iStr.substring(iStart, iStart + iLen);
        } else {
            return CharEmpty;
        }
    }

    /**
     * Finds the value of a line "key=value"; e.g. for "a=1\nb=2" and key "b", "\nb=" is found at
     * 4, the start moves by 2 to 6, no later newline exists, so "2" is returned. The first
     * matching line wins, and a missing key gives "".
     */
    public static String getPairValue(String iStr, String iKey) {
        String lsResult = CharEmpty;
        // = 是值定义
        // \n 是值定义结束点
        if (iStr != null) {
            String lsFindKey = iKey + CharEqual;
            // Only a key that begins a line matches; the added "\n" keeps the indexes of iStr.
            int lIndexStart = indexOf(CharEnter + iStr, CharEnter + lsFindKey);
            if (lIndexStart != -1) {
                lIndexStart += len(lsFindKey);
                int lIndexMax = indexOfEx(iStr, CharEnter, lIndexStart);
                if (lIndexMax != -1) {
                    lsResult = subStrEx(iStr, lIndexStart, lIndexMax - lIndexStart);
                } else {
                    lsResult = subStr(iStr, lIndexStart);
                }
            }
        }
        return lsResult;
    }

    /**
     * The boolean result of mkdirs is not checked, so a failed creation is silent.
     */
    public static void addDir(String iDir) {
        File lDir = new File(iDir);
        if (!lDir.exists()) {
            lDir.mkdirs();
        }
    }

    /**
     * Needs SetInit first; a null AppDir makes the File constructor throw.
     */
    public static String appDirEx() {
        File lDir = new File(AppDir);
        if (!lDir.exists()) {
            lDir.mkdirs();
        }
        return AppDir;
    }

    /**
     * A null or non-numeric index gives def; e.g. choose("1", "x", "a", "b") is "b" and
     * choose("5", "x", "a", "b") is "x".
     */
    public static String choose(String iIndex, String def, String... val) {
        String lResult = def;
        try {
            int lIndex = Integer.parseInt(iIndex);
            lResult = choose(lIndex, def, val);
        } catch (Exception ignored) {
        }
        return lResult;
    }

    public static String choose(int iIndex, String def, String... val) {
        String lResult = def;
        // Same as 0 <= iIndex < val.length; anything outside gives def.
        if (iIndex >= 0 && iIndex + 1 <= val.length) {
            lResult = val[iIndex];
        }
        return lResult;
    }

    public static int choose(String iIndex, int def, int... val) {
        int lResult = def;
        try {
            int lIndex = Integer.parseInt(iIndex);
            lResult = choose(lIndex, def, val);
        } catch (Exception ignored) {
        }
        return lResult;
    }

    public static int choose(int iIndex, int def, int... val) {
        int lResult = def;
        if (iIndex >= 0 && iIndex + 1 <= val.length) {
            lResult = val[iIndex];
        }
        return lResult;
    }

    public static StringBuffer getBuffer() {
        return getBuffer(50);
    }

    public static StringBuffer getBuffer(int iSize) {
        // The size is only the starting capacity; the buffer still grows.
        return new StringBuffer(iSize);
    }

    public static int red(){
        // ARGB with full alpha and full red.
        return 0xFFFF0000;
    }

    public interface StrEvent {
        void CallBack(String iText);
    }
}
