/*
 * Static helpers for path strings, file sizes, storage locations, and plain-text and key=value
 * files. Path names and extensions are split with lastIndexOf on "/" and ".". Storage locations
 * come from Environment or from the output of the mount command. The text helpers work only on
 * paths ending in .txt or .ini. saveInIValue builds on readTxTFile and saveTxTFile: it reads the
 * whole file, splices one key=value line, and writes everything back. Where an exception is
 * caught, it is printed and reported as null or false.
 */
package com.lorrivex.sharedll;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ShareFile {

    /**
     * Keeps the text after the last "/", so "a/b/c.jpg" gives "c.jpg". A string with no "/" comes
     * back unchanged, and one ending in "/" gives an empty string.
     */
    public static String getName(String source) {
        int num = source.lastIndexOf("/");
        if (num > -1) {
            source = source.substring(num + 1);
        }
        return source;

    }

    public static String getExt(File fl) {
        return getExt(fl.getName());
    }

    /**
     * Returns the text after the last ".", so "photo.tar.gz" gives "gz". With no dot, the whole
     * name is returned unchanged.
     */
    public static String getExt(String FileName) {
        String _str = FileName;
        int i = FileName.lastIndexOf(".");
        if (i > -1) {
            _str = FileName.substring(i + 1);
        }
        return _str;
    }

    /**
     * Compares an extension given without its dot, ignoring case, so "JPG" matches. The result is
     * a boxed Boolean.
     */
    public static Boolean isJpg(String ext) {
        return ext.equalsIgnoreCase("jpg");
    }

    public static Boolean isJpeg(String ext) {
        return ext.equalsIgnoreCase("jpeg");
    }

    /**
     * The result of File.delete is dropped, so a missing file or a failed delete makes no
     * difference to the caller.
     */
    public static void delete(String filepath) {
        (new File(filepath)).delete();
    }

    /**
     * Resolves filepath against the parent path before deleting.
     */
    public static void delete(String path, String filepath) {
        (new File(path, filepath)).delete();
    }

    /**
     * True for a path that already exists or that mkdirs creates. False for a path that
     * Share.isEmpty rejects or that mkdirs fails to create.
     */
    public static boolean addPath(String path) {
        boolean _f = true;
        if (Share.isEmpty(path)) {
            _f = false;
        } else {
            File f = new File(path);
            if (!f.exists()) {
                try {
                    _f = f.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }

        return _f;
    }

    /**
     * A missing path gives 0, the same as an empty file.
     */
    public static long getSize(String path) {
        long _l = 0;
        File file = new File(path);
        if (file.exists()) {
            _l = file.length();
        }
        return _l;
    }

    /**
     * Picks the largest unit that keeps the number below 1024 and prints two decimals in the
     * default locale. For example, 1536 gives "1.50KB" and 5,242,880 gives "5.00MB". Values of
     * 1024 TB and above fall through to String.valueOf, which prints the raw double with no unit.
     */
    public static String sizeToStr(double value) {
        String _str = "";
        if (value < 1024) {
            _str = String.format("%.2f", (double) (value)) + "B";
        } else if (value < (1024 * 1024)) {
            _str = String.format("%.2f", (double) (value / 1024)) + "KB";
        } else if (value < (1024 * 1024 * 1024)) {
            _str = String.format("%.2f", (double) (value / (1024 * 1024))) + "MB";
        } else if (value < (1024L * 1024 * 1024 * 1024)) {
            _str = String.format("%.2f", (double) (value / (1024 * 1024 * 1024))) + "GB";
        } else if (value < (1024L * 1024 * 1024 * 1024 * 1024)) {
            _str = String.format("%.2f", (double) (value / (1024L * 1024 * 1024 * 1024))) + "TB";
        } else {
            _str = String.valueOf(value);
        }
        return _str;
    }

    /**
     * Creates the directory if needed, then creates and deletes a probe file named by a random
     * number 1000–9999 with the ".lorrivex" suffix. The result is true only if createNewFile
     * succeeded. An existing file with that probe name is deleted first.
     */
    public static boolean hasPathWriteable(String path) {
        boolean _b = false;
        if (!Share.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() || file.mkdirs()) {
                // The random name makes a clash with a real file unlikely.
                file = new File(path + "/" + Share.getRnd(1000, 9999) + ".lorrivex");
                if (!file.exists() || file.delete()) {
                    try {
                        _b = file.createNewFile();
                        // The probe is removed whether or not createNewFile reported true. An
                        // exception from createNewFile skips this delete and leaves _b false.
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return _b;
    }

    /**
     * A null File gives false instead of a NullPointerException.
     */
    public static boolean hasPathWriteable(File file) {
        return file == null ? false : hasPathWriteable(file.getPath());
    }

    /**
     * True only when primary external storage is mounted read-write. MEDIA_MOUNTED_READ_ONLY
     * counts as false.
     */
    public static boolean hasSDCard_Any() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * True only when a mount point is found and starts with /storage/sdcard0 or /storage/sdcard1.
     * The two methods below apply the same test.
     */
    public static boolean hasSDCard_Out() {
        String _path = getSDCardPath_Out();
        return _path != null && (_path.startsWith("/storage/sdcard0") || _path.startsWith("/storage/sdcard1"));
    }

    public static boolean hasSDCard_Any_DataFull() {
        String _path = getSDCardPath_Out();
        return _path != null && (_path.startsWith("/storage/sdcard0") || _path.startsWith("/storage/sdcard1"));
    }

    public static boolean hasSDCard_Out_DataFull() {
        String _path = getSDCardPath_Out();
        return _path != null && (_path.startsWith("/storage/sdcard0") || _path.startsWith("/storage/sdcard1"));
    }

    /**
     * Public DCIM folder on primary external storage, returned without a trailing separator.
     */
    public static String getPhotoPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
    }

    /**
     * Unlike getPhotoPath, this appends File.separator, so a file name can be joined directly. A
     * null directory gives an empty string.
     */
    public static String geSDCardPath_Any() {
        File _f = Environment.getExternalStorageDirectory();
        return _f != null ? _f.getPath() + File.separator : "";
    }

    /**
     * Internal data directory, not external storage.
     */
    public static String getSDCardPath_DataPath() {
        return Environment.getDataDirectory().getPath();
    }

    //从mount输出中找外置SD卡的挂载路径，找不到返回null
    public static String getSDCardPath_Out() {
        String result = null;
        try {
            // Each output line is split on single spaces, and its second column is taken as the
            // mount point.
            Process process = Runtime.getRuntime().exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            String line;
            while ((line = br.readLine()) != null) {
                // A line is skipped if any of these substrings appears anywhere in it, whether in
                // the device, path or options. Because "sys" is on the list, a line containing
                // "system" or "sysfs" is excluded by that alone.
                if (!line.contains("secure") && !line.contains("asec")
                        && !line.contains("media") && !line.contains("system")
                        && !line.contains("cache") && !line.contains("sys")
                        && !line.contains("data") && !line.contains("tmpfs")
                        && !line.contains("shell") && !line.contains("root")
                        && !line.contains("acct") && !line.contains("proc")
                        && !line.contains("misc") && !line.contains("obb")) {
                    // Keeps only lines that mention fat, fuse or ntfs. The first whose mount point
                    // contains "sd" wins, so "/dev/fuse /storage/sdcard1 fuse rw" yields
                    // "/storage/sdcard1".
                    if (line.contains("fat") || line.contains("fuse") || line.contains("ntfs")) {
                        String columns[] = line.split(" ");
                        if (columns != null && columns.length > 1) {
                            String path = columns[1];
                            if (path != null && path.contains("sd")) {
                                result = path;
                                break;
                            }
                        }
                    }
                }
            }
            br.close();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Prefers the mount-table path. When Share.isHas rejects it, falls back to the primary
     * external storage path, which ends with a separator while the mount path does not.
     */
    public static String getSDCardPath_Auto() {
        String _path = getSDCardPath_Out();
        if (!Share.isHas(_path)) _path = geSDCardPath_Any();
        return _path;
    }

    /**
     * Reads with the default charset, as saveTxTFile writes. Returns null for other extensions, a
     * directory, a missing file, or a read error.
     */
    public static String readTxTFile(String path) {
        String _str = null;
        if (isTxTFile(path)) {
            File f = new File(path);
            if (!f.isDirectory() && f.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(path);
                    if (fis != null) {
                        InputStreamReader isr = new InputStreamReader(fis);
                        StringBuffer buffer = new StringBuffer();
                        int c = 0;
                        // Reads one char at a time into a StringBuffer, so the whole file is held
                        // in memory.
                        while ((c = isr.read()) != -1) {
                            buffer.append((char) c);
                        }
                        fis.close();
                        _str = buffer.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
        return _str;
    }

    /**
     * Reads with the default charset, as readTxTFile does. Returns null when the key is absent, the
     * file is missing, or the extension is not .txt or .ini.
     */
    public static String readInIValue(String path, String key) {
        String _str = null;
        if (isTxTFile(path) && Share.isHas(key)) {
            File f = new File(path);
            // There is no exists() check here. A missing file makes FileInputStream throw, and the
            // catch leaves the result null.
            if (!f.isDirectory()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(f);
                    if (fis != null) {
                        InputStreamReader isr = new InputStreamReader(fis);
                        BufferedReader bufList = new BufferedReader(isr);
                        String line;
                        while ((line = bufList.readLine()) != null) {
                            // The first line that begins with "key=" is matched, so "name=abc"
                            // gives "abc" and "myname=abc" is skipped.
                            if (line.startsWith(key + "=")) {
                                // Everything after the matched "key=" is kept, including further
                                // "=" signs and trailing spaces, so key k on "k=a=b" gives "a=b".
                                _str = line.substring((key + "=").length());
                                break;
                            }
                        }
                        fis.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
        return _str;
    }

    /**
     * Replaces the text between the first line's "key=" and the next "\n", keeping the rest of the file.
     * For "a=1\nb=2", saving b=3 gives "a=1\nb=3". A missing key is appended as "\nkey=value", and
     * an empty or unreadable file is overwritten with "key=value".
     */
    public static boolean saveInIValue(String path, String key, String vlaue) {
        boolean _b = false;
        if (isTxTFile(path) && Share.isHas(key) && !(new File(path)).isDirectory()) {
            String _old = readTxTFile(path);
            String _ss = key + "=";
            if (Share.isHas(_old)) {
                // Only a key that begins a line matches; the added "\n" keeps the indexes of _old.
                int _i = ("\n" + _old).indexOf("\n" + _ss);
                if (_i > -1) {
                    // For "a=1\nb=2" and key b, _i is 4, the start of "b" in _old. Adding
                    // "b=".length() gives 6, the first value character, so the prefix kept is
                    // "a=1\nb=".
                    _i = _i + _ss.length();
                    String _f = _old.substring(0, _i);   //取前面
                    // The old value runs up to the next newline. On the last line there is none,
                    // so nothing follows the new value. Otherwise the newline and all later lines
                    // are kept.
                    int _c = _old.indexOf("\n", _i);
                    _f += vlaue;
                    if (_c > -1) {
                        _f += _old.substring(_c);
                    }
                    _b = saveTxTFile(path, _f);
                } else {
                    // The appended entry always starts with a newline, so a file that already ends
                    // in a newline gains an empty line before the new key.
                    _old += "\n";
                    _old += _ss;
                    _old += vlaue;
                    _b = saveTxTFile(path, _old);
                }
            } else {
                _b = saveTxTFile(path, _ss + vlaue);
            }
        }
        return _b;
    }

    /**
     * Overwrites the whole file with value in the default charset, creating it if absent. The
     * parent directory must already exist; otherwise FileOutputStream throws and false is
     * returned.
     */
    public static boolean saveTxTFile(String path, String value) {
        boolean _b = false;
        if (isTxTFile(path)) {
            File f = new File(path);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                OutputStreamWriter out = new OutputStreamWriter(fos);
                out.write(value);
                // Closing the writer flushes its buffer into the stream, and _b becomes true only
                // after that succeeds.
                out.close();
                _b = true;
            } catch (IOException ex) {
                ex.printStackTrace();
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return _b;
    }


    /**
     * Case-sensitive suffix test, so "A.TXT" is rejected.
     */
    private static boolean isTxTFile(String path) {
        return path.endsWith(".txt") || path.endsWith(".ini");
    }


}
