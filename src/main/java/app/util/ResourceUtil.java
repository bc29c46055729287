/*
 * Gathers static helpers used across the SDK: resource lookups by name, loading a properties
 * asset, map-to-JSON text, the device-data JSON, digests, date and uri helpers, and big-endian
 * readers for length-prefixed byte lists. Saved accounts, pending Google orders and cached orders
 * are JSON strings in a string set under SET_KEY, each in its own SharedPreferences file; finished
 * order ids are a plain set stored the same way. Every update reads a copy of the set, edits it
 * and writes the whole set back with commit. The saves first drop any entry with the same uid or
 * orderId, so saving again replaces rather than duplicates.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import app.sdk.DeviceInfo;
import app.support.UserInfo2;
import cert.transparency.SctParseException;

/**
 * The SDK's shared helpers: resource ids by name, the properties in assets, the stores in
 * SharedPreferences, JSON and signing helpers, and the byte readers of cert/transparency. Several
 * callers name one job differently; those names are kept here as one-line aliases.
 */
public class ResourceUtil {
    /** Uid, Token and Account of the logged-in user. */
    public static final String USER_PREFS = "user_data";
    /** Saved accounts, one JSON object per entry: uid, uname, upwd, loginTime, istemp, accountType. */
    public static final String ACCOUNT_PREFS = "share_data";
    /** Google orders waiting for server verification (read by GameSessionHandler.onResume). */
    public static final String ORDER_PREFS = "gporder_data";
    /** Orders cached when a purchase starts, for the restore of unconsumed purchases. */
    public static final String ORDER_CACHE_PREFS = "gporder_data2";
    /** Orders whose purchase ended. */
    public static final String ORDER_RECORD_PREFS = "gporder_record";
    /**
     * The same key is used in every store file; only the file name tells the stores apart.
     */
    public static final String SET_KEY = "userSet";

    /**
     * Five to twenty digits, optionally after one leading plus: "+12345" matches, "+1234" and
     * "12-345" do not.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{5,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    // ---- resources by name ----

    public static int getResourceId(String name, String type, String packageName, Context context) {
        // getIdentifier returns 0 when the package has no resource of that name and type.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getIdentifier(String name, String type, String packageName, Context context) {
        return getResourceId(name, type, packageName, context);
    }

    public static int getResId(String name, String type, String packageName, Context context) {
        return getResourceId(name, type, packageName, context);
    }

    /**
     * Returns the int id, like the other lookups, for whatever type is passed, not the string's
     * text.
     */
    public static int getResourceString(String name, String type, String packageName, Context context) {
        return getResourceId(name, type, packageName, context);
    }

    public static int getResString(String name, String type, String packageName, Context context) {
        return getResourceId(name, type, packageName, context);
    }

    // ---- the SDK properties (assets/NAME.properties, e.g. ZSmultil) ----

    /** Returns null when the asset cannot be read. */
    public static Properties loadProperties(Context context, String name) {
        // The name gets ".properties" appended, and try-with-resources closes the asset stream
        // whether loading succeeds or fails.
        try (InputStream in = context.getAssets().open(name + ".properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Properties loadConfig(Context context, String name) {
        return loadProperties(context, name);
    }

    public static Properties getProperties(Context context, String name) {
        return loadProperties(context, name);
    }

    // ---- map to JSON text ----

    public static String toJson(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }

    public static String toJsonString(Map<String, ?> map) {
        return toJson(map);
    }

    public static String mapToJson(Map<String, ?> map) {
        return toJson(map);
    }

    public static String mapToString(Map<String, ?> map) {
        return toJson(map);
    }

    public static String serializeMap(Map<String, ?> map) {
        return toJson(map);
    }

    public static String encode(String text) {
        try {
            // Form-style encoding: spaces become "+" and reserved or non-ASCII characters become
            // %XX of their UTF-8 bytes, e.g. "a b&c" gives "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this raw-text fallback is not expected to
            // run.
            return text;
        }
    }

    // ---- device data (pdata) ----

    /** The pdata JSON: the 13 keys that ApiClient.buildSignBase reads, none left out (a null is "null"). */
    public static String buildPData(Context context, String ip, String sdkVersion) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either service may be null and there may be no active network; each case gives an empty
        // mno or nm instead of a crash.
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("ip", ip);
            json.put("did", String.valueOf(DeviceInfo.getAndroidId(context)));
            json.put("appver", String.valueOf(DeviceInfo.getGameVersion(context)));
            json.put("sdkver", sdkVersion);
            // Stored as the number 1, so the JSON text holds 1 without quotes, unlike the string
            // values around it.
            json.put("osid", 1);
            json.put("os", "android");
            json.put("osver", Build.VERSION.RELEASE);
            json.put("dev", Build.MODEL);
            json.put("devtype", Build.MANUFACTURER);
            // Width and height in pixels joined by an asterisk, e.g. 1080*2340.
            json.put("screen", metrics.widthPixels + "*" + metrics.heightPixels);
            json.put("mno", telephony == null ? "" : String.valueOf(telephony.getNetworkOperatorName()));
            json.put("nm", network == null ? "" : String.valueOf(network.getTypeName()));
            // Always an empty string on this platform, but the key is still present.
            json.put("idfa", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildPlatformData(Context context, String ip, String sdkVersion) {
        return buildPData(context, ip, sdkVersion);
    }

    /** The memory this process uses, in KB (login_monitor sends the end reading less the start). */
    public static int getUsedMemoryKb(Context context) {
        Runtime runtime = Runtime.getRuntime();
        // Heap bytes in use (total less free) divided by 1024 and truncated to int, e.g.
        // 52,428,800 bytes gives 51200.
        return (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
    }

    // ---- the logged-in user's Uid, Token and Account ----

    public static void setPref(Context context, String key, String value) {
        // commit writes synchronously and blocks until the file is saved, so a read right after
        // sees the new value.
        context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void saveString(Context context, String key, String value) {
        setPref(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        setPref(context, key, value);
    }

    public static String getPref(Context context, String key, String defaultValue) {
        // defaultValue comes back when the key was never written.
        return context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    // ---- saved accounts (the login screen's account list) ----

    /** Adds the account, or replaces the saved entry of the same uid, with the current time. */
    public static void saveAccount(Context context, String uid, String account, String password,
                                   boolean isGuest, String loginType) {
        Set<String> set = readSet(context, ACCOUNT_PREFS);
        // Removes any earlier entry for this uid first, so each account is listed once, with its
        // newest login time.
        removeEntry(set, "uid", uid);
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("uname", account);
            json.put("upwd", password);
            json.put("loginTime", String.valueOf(System.currentTimeMillis()));
            // Stored as a JSON boolean, which getSavedUserList reads back with getBoolean.
            json.put("istemp", isGuest);
            json.put("accountType", loginType);
            set.add(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeSet(context, ACCOUNT_PREFS, set);
    }

    public static void saveBindingData(Context context, String uid, String account, String password,
                                       boolean isGuest, String loginType) {
        saveAccount(context, uid, account, password, isGuest, loginType);
    }

    public static void finishLogin(Context context, String uid, String account, String password,
                                   boolean isGuest, String loginType) {
        saveAccount(context, uid, account, password, isGuest, loginType);
    }

    public static void saveLoginRecord(Context context, String uid, String account, String password,
                                       boolean isGuest, String loginType) {
        saveAccount(context, uid, account, password, isGuest, loginType);
    }

    public static void saveAccountInfo(Context context, String uid, String account, String password,
                                       boolean isGuest, String loginType) {
        saveAccount(context, uid, account, password, isGuest, loginType);
    }

    public static void saveLoginInfo(Context context, String uid, String account, String password,
                                     boolean isGuest, String loginType) {
        saveAccount(context, uid, account, password, isGuest, loginType);
    }

    /** The saved accounts, the latest login first. */
    public static List<UserInfo2> getSavedUserList(Context context) {
        List<UserInfo2> users = new ArrayList<>();
        // Each stored string is parsed on its own; an entry that is not valid JSON or lacks any of
        // the six keys is logged and skipped.
        for (String entry : readSet(context, ACCOUNT_PREFS)) {
            try {
                JSONObject json = new JSONObject(entry);
                UserInfo2 user = new UserInfo2();
                user.userId = json.getString("uid");
                user.userName = json.getString("uname");
                user.password = json.getString("upwd");
                user.loginTime = json.getString("loginTime");
                // The stored keys map onto differently named fields: istemp goes to rememberLogin
                // and accountType to sessionId.
                user.rememberLogin = json.getBoolean("istemp");
                user.sessionId = json.getString("accountType");
                users.add(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(users);
        return users;
    }

    // ---- Google orders ----

    /** Stores (or replaces, by orderId) an order that the server has not verified yet. */
    public static void saveOrderInfo(Context context, String orderId, String productId, String purchaseToken,
                                     String status, String serverId, String price) {
        Set<String> set = readSet(context, ORDER_PREFS);
        // The removal keeps at most one pending entry per orderId, so a retried save overwrites
        // instead of piling up.
        removeEntry(set, "orderId", orderId);
        HashMap<String, String> order = new HashMap<>();
        order.put("orderId", orderId);
        order.put("productId", productId);
        order.put("purchaseToken", purchaseToken);
        order.put("status", status);
        // The key is spelled "revenvueMoney" exactly; readers must use that spelling.
        order.put("revenvueMoney", price);
        order.put("serverId", serverId);
        set.add(toJson(order));
        writeSet(context, ORDER_PREFS, set);
    }

    public static void removeOrder(Context context, String orderId) {
        Set<String> set = readSet(context, ORDER_PREFS);
        removeEntry(set, "orderId", orderId);
        writeSet(context, ORDER_PREFS, set);
    }

    public static void recordOrder(Context context, String orderId) {
        Set<String> set = readSet(context, ORDER_RECORD_PREFS);
        // This set holds bare order ids, not JSON, and removeEntry is never applied to it; adding
        // an id already present leaves it unchanged.
        set.add(orderId);
        writeSet(context, ORDER_RECORD_PREFS, set);
    }

    /** Caches an order when its purchase starts; index is its place among the cached orders. */
    public static void cacheOrder(Context context, String orderId, String productId, String purchaseToken,
                                  String state, String status, String price, String index) {
        Set<String> set = readSet(context, ORDER_CACHE_PREFS);
        removeEntry(set, "orderId", orderId);
        HashMap<String, String> order = new HashMap<>();
        order.put("orderId", orderId);
        order.put("productId", productId);
        order.put("purchaseToken", purchaseToken);
        order.put("state", state);
        order.put("status", status);
        order.put("revenvueMoney", price);
        // Kept as text but parsed with Integer.parseInt when sorting, so it must hold a decimal
        // integer or getCachedOrders throws NumberFormatException.
        order.put("index", index);
        set.add(toJson(order));
        writeSet(context, ORDER_CACHE_PREFS, set);
    }

    /** The cached orders in the order they were cached, or null when there are none. */
    public static List<HashMap<String, String>> getCachedOrders(Context context) {
        List<HashMap<String, String>> orders = new ArrayList<>();
        for (String entry : readSet(context, ORDER_CACHE_PREFS)) {
            try {
                JSONObject json = new JSONObject(entry);
                HashMap<String, String> order = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getString also turns non-string values into their text, so every value in
                    // the map is a String.
                    order.put(key, json.getString(key));
                }
                orders.add(order);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (orders.isEmpty()) {
            // Callers get null, not an empty list, when nothing is cached or no entry parses.
            return null;
        }
        // Sorted numerically by index, e.g. "2", "10", "1" come out as 1, 2, 10 rather than in
        // text order; an entry without index makes parseInt throw.
        Collections.sort(orders, (a, b) -> Integer.parseInt(a.get("index")) - Integer.parseInt(b.get("index")));
        return orders;
    }

    public static void removeCachedOrder(Context context, String orderId) {
        Set<String> set = readSet(context, ORDER_CACHE_PREFS);
        removeEntry(set, "orderId", orderId);
        writeSet(context, ORDER_CACHE_PREFS, set);
    }

    private static Set<String> readSet(Context context, String prefs) {
        // A fresh HashSet is returned because the set from getStringSet must not be changed in
        // place; a missing key yields an empty set.
        return new HashSet<>(context.getSharedPreferences(prefs, Context.MODE_PRIVATE)
                .getStringSet(SET_KEY, new HashSet<>()));
    }

    private static void writeSet(Context context, String prefs, Set<String> set) {
        // The edited copy replaces the stored set in one synchronous commit.
        context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putStringSet(SET_KEY, set).commit();
    }

    /** Drops the JSON entries whose key holds value. */
    private static void removeEntry(Set<String> set, String key, String value) {
        // Iterator.remove lets entries be dropped during the loop without
        // ConcurrentModificationException.
        for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
            try {
                // optString gives "" for a missing key, so an entry without the key matches only
                // an empty value; text that is not JSON is logged and kept.
                if (new JSONObject(it.next()).optString(key).equals(value)) {
                    it.remove();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // ---- analytics (no analytics service here: the events are logged) ----

    public static void logEvent(Context context, String event, Bundle params) {
        // Only written to logcat under the tag ResourceUtil; a null params prints as "null".
        Log.d("ResourceUtil", "event " + event + " " + params);
    }

    public static void logAnalyticsEvent(Context context, String event, Bundle params) {
        logEvent(context, event, params);
    }

    // ---- input checks ----

    /** Digits with an optional leading "+", such as an area code joined to a phone number. */
    public static boolean isPhoneNumber(String text) {
        // A null text gives false instead of throwing.
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isValidEmail(String text) {
        return isEmail(text);
    }

    // ---- digests ----

    /** Passwords (and recovery codes) are sent as the lowercase hex MD5 of their UTF-8 text. */
    public static String encryptPassword(String password) {
        // e.g. "abc" gives 900150983cd24fb0d6963f7d28e17f72; a null password throws
        // NullPointerException.
        return hexDigest("MD5", password.getBytes(StandardCharsets.UTF_8));
    }

    public static String signatureDigest(byte[] signature) {
        // The SHA-1 of the raw bytes, as 40 lowercase hex digits.
        return hexDigest("SHA-1", signature);
    }

    private static String hexDigest(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                // %02x keeps leading zeros and prints negative bytes unsigned, so 0x0a gives "0a"
                // and -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-1, so this unchecked wrap is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    // ---- dates and picked files ----

    /** The number of days in the month (1-12) of the year. */
    public static int getLastDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first leaves no stray day or time fields that could roll the date into the next
        // month.
        calendar.clear();
        // Calendar months count from 0, hence month - 1; e.g. (2024, 2) sets February and returns
        // 29, and (2023, 2) returns 28.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The file path behind a picked image's uri. */
    public static String resolveUriPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file uri already carries the file path.
            return uri.getPath();
        }
        // Content uris are asked for the _data column; try-with-resources closes the cursor and
        // skips a null one.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
                return cursor.getString(cursor.getColumnIndex("_data"));
            }
        }
        // With no cursor, no row or no _data column, the uri's own path is the fallback.
        return uri.getPath();
    }

    // ---- TLS-style readers (certificate transparency) ----

    /** Reads a big-endian unsigned integer of width bytes. */
    public static int read_uint(InputStream in, int width) throws SctParseException {
        int value = 0;
        for (int i = 0; i < width; i++) {
            // Each byte shifts the value left by 8, e.g. bytes 0x01 0x02 with width 2 give 258;
            // with width 4 a first byte of 0x80 or more gives a negative int.
            value = (value << 8) | read_byte(in);
        }
        return value;
    }

    public static int read_byte(InputStream in) throws SctParseException {
        try {
            int b = in.read();
            // read returns -1 at end of stream, which becomes a parse error, so short input never
            // yields a partial value.
            if (b == -1) {
                throw new SctParseException("Premature end of input");
            }
            return b;
        } catch (IOException e) {
            throw new SctParseException(e);
        }
    }

    public static byte[] read_fixed_bytes(InputStream in, int length) throws SctParseException {
        // A negative length throws NegativeArraySizeException before anything is read.
        byte[] data = new byte[length];
        try {
            int read = 0;
            while (read < length) {
                // read may return fewer bytes than asked, so the loop keeps filling from the
                // current offset until length bytes are in.
                int n = in.read(data, read, length - read);
                if (n == -1) {
                    throw new SctParseException("Premature end of input, expected " + length + " bytes");
                }
                read += n;
            }
        } catch (IOException e) {
            throw new SctParseException(e);
        }
        return data;
    }

    /** Reads a length of width bytes, then that many bytes. */
    public static byte[] read_var_bytes(InputStream in, int width) throws SctParseException {
        // e.g. width 1 with input 03 AA BB CC reads the length 3 and returns AA BB CC.
        return read_fixed_bytes(in, read_uint(in, width));
    }

    /**
     * Splits a list (its length in listWidth bytes) of entries (each with its length in elemWidth
     * bytes) into the entries.
     */
    public static byte[][] break_bytes(byte[] data, int listWidth, int elemWidth) throws SctParseException {
        // The outer length prefix bounds the list; any bytes in data after it are ignored.
        ByteArrayInputStream list = new ByteArrayInputStream(read_var_bytes(new ByteArrayInputStream(data), listWidth));
        List<byte[]> entries = new ArrayList<>();
        // available on a ByteArrayInputStream is the exact unread count, so the loop stops at the
        // list's end; an entry that runs past it throws SctParseException.
        while (list.available() > 0) {
            entries.add(read_var_bytes(list, elemWidth));
        }
        // An outer length of 0 gives an empty array.
        return entries.toArray(new byte[0][]);
    }
}
