/*
 * Records business exceptions in a local SQLite table and later sends them as gzip-compressed JSON
 * uploads. canStore throttles repeats using the static in-memory list, storeException writes a row
 * on a background executor, and canUpload decides from a SharedPreferences timestamp and the table
 * whether a send is due. upload builds form fields through addField and getUploadParams;
 * getUploadParams reads the oldest rows with getDataFromDb, gzips them to a file and posts to
 * uploadHost. getDataFromDb leaves the batch size in the static count, which callers read through
 * getUpdateCount to delete exactly the rows that were sent.
 */
package com.nd.android.exception;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ParamsType;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.commons.io.IOUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
public class ExceptionReporterUtils {
    private static final String TAG = "ExceptionReporterUtils";
    /**
     * Throttle history for canStore: each entry maps "time" to a millisecond timestamp and
     * "exception" to the BusinessException; add2List writes these keys and canStore reads them
     * back by name.
     */
    private static List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Runs the database writes in storeException; set through setExecutor, or created as a cached
     * pool on the first store while still null.
     */
    private static Executor sExecutor;
    /**
     * Base address for uploads; upload appends the endpoint path, and setHost replaces it with any
     * non-blank value.
     */
    private static String uploadHost = "http://upload.example";
    /**
     * Number of rows placed in the most recent batch built by getDataFromDb, reset at the start of
     * each build.
     */
    private static int count = 0;

    /**
     * 存储异常信息
     *
     * @param context   一个有效的 {@link Context}
     * @param exception 包含异常信息的实体类
     */
    public static void storeException(@NonNull final Context context, @NonNull final BusinessException exception) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法存储异常信息");
            return;
        }

        if (exception == null) {
            Log.e(TAG, "exception 为空，无法存储异常信息");
            return;
        }

        // The lazily made pool also covers a setExecutor(null) call, which clears the field.
        if (sExecutor == null) {
            Log.i(TAG, "未检测到外部传入的线程池，由异常服务自己创建线程池");
            sExecutor = Executors.newCachedThreadPool();
        }

        // 存储异常信息到数据库中
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = DatabaseHelper.instance(context).getWritableDatabase();
                // Values bind by position in the table's column order, so this order must match
                // the schema. The timestamp is taken when the worker runs, not when storeException
                // is called, and extras go in as serialized bytes or null.
                db.execSQL("insert into table_report_exception " +
                                "values(null, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{
                                exception.getTraceId(),
                                exception.getErrorCode(),
                                exception.getErrorStack(),
                                map2Byte(exception.getExtras()),
                                exception.getLevel(),
                                exception.getLogger(),
                                exception.getMessage(),
                                System.currentTimeMillis()
                        });
            }
        });
    }

    /**
     * 判断是否可以添加当前 exception
     * <p/>
     * 一分钟内，同一 logger 的同一 error_code 不得超过 5 个
     *
     * @param exception {@link BusinessException}
     * @return 是否可以添加
     */
    public static boolean canStore(@NonNull BusinessException exception) {
        if (exception == null) {
            return false;
        }

        // While the history is below the limit the exception is accepted at once, with no window
        // check and no pruning, so older entries stay until the list fills.
        if (list.size() < Constant.STORE_LIMIT_COUNT) {
            add2List(exception);
            return true;
        }

        int length = 0;
        long currentTime = System.currentTimeMillis();
        // A single pass both prunes entries 60 seconds or older and counts survivors with the same
        // logger and error code; TextUtils.equals treats two nulls as equal. Example: matching
        // entries 10 s, 50 s and 70 s old give length 2 after the 70 s one is removed.
        Iterator ite = list.iterator();
        while (ite.hasNext()) {
            Map<String, Object> bean = (Map<String, Object>) ite.next();
            if ((currentTime - (long) bean.get("time")) < 60 * 1000) {
                String logger = ((BusinessException) bean.get("exception")).getLogger();
                String errorCode = ((BusinessException) bean.get("exception")).getErrorCode();

                if (TextUtils.equals(logger, exception.getLogger()) && TextUtils.equals(errorCode, exception.getErrorCode())) {
                    length++;
                }
            } else {
                ite.remove();
            }
        }

        // Rejection happens when five matching entries remain inside the window. A rejected
        // exception is not added to the list.
        if (length >= Constant.STORE_LIMIT_COUNT) {
            Log.w(TAG, "同一个logger同一个error_code，一分钟内不得超过5个，否则就丢弃");
            return false;
        }

        // An accepted exception is recorded with the same time used for the window check.
        add2List(exception, currentTime);
        return true;
    }

    /**
     * 将 {@link BusinessException} 添加到 list 中
     *
     * @param exception 待添加的异常
     * @param time      当前时间
     */
    public static void add2List(BusinessException exception, long time) {
        // canStore finds entries only by the "time" and "exception" keys, so both must be present
        // and time must be a boxed long for its cast.
        Map<String, Object> map = new HashMap<>();
        map.put("time", time);
        map.put("exception", exception);
        list.add(map);
    }

    /**
     * 将 {@link BusinessException} 添加到 list 中
     *
     * @param exception 待添加的异常
     */
    public static void add2List(BusinessException exception) {
        long currentTime = System.currentTimeMillis();
        add2List(exception, currentTime);
    }

    /**
     * {@link Map} 转 {@link byte[]}
     *
     * @param map 任意的 {@link Map}
     * @return {@link byte[]}
     */
    public static byte[] map2Byte(Map<String, Object> map) {
        byte[] bytes = null;
        // Returns null for a null or empty map, so storeException stores null extras and
        // getDataFromDb later skips deserialization.
        if (map != null && !map.isEmpty()) {
            // Java serialization throws an IOException (NotSerializableException) when any key or
            // value cannot be serialized; it is logged and null is returned.
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(map);
                oos.flush();
                bytes = baos.toByteArray();
                oos.close();
                baos.close();
            } catch (IOException e) {
                Log.w(TAG, "IOException, e = " + e.getMessage());
            }
        }
        return bytes;
    }

    /**
     * 判断是否能上传
     * <p/>
     * a. 距离上次上传的时间大于 6 个小时上传
     * b. 如果距离上次上传的时间小于 6 个小时并且大于 1 个小时，只在有致命错误时上传
     * c. 如果距离上次上传的时间小于 1 个小时，不上传
     *
     * @param context 任意有效的 Context
     * @return 是否上传
     */
    public static boolean canUpload(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法判断是否符合上报规则，返回失败");
            return false;
        }

        // With no stored time this is 0, so the difference is the full epoch time and the first
        // check passes, uploading on the first run.
        long lastUploadTime = getLastUploadTime(context);
        long difference = System.currentTimeMillis() - lastUploadTime;

        // Example: a last upload 7 hours ago passes here; 3 hours ago falls through to the table
        // check; 30 minutes ago fails both checks and returns false.
        if (difference > 6 * Constant.HOUR) { // 大于6小时
            Log.i(TAG, "距离上次上报时间间隔超过6小时，应该上传");
            return true;
        }

        if (difference > Constant.HOUR) { // 大于1小时，小于6小时
            SQLiteDatabase db = DatabaseHelper.instance(context).getReadableDatabase();
            // Counts rows whose level text equals ExcLevel.WARN, built by string concatenation
            // inside single quotes; a positive count allows the upload.
            Cursor cursor = db.rawQuery("select count(*) from table_report_exception where level = '" + ExcLevel.WARN + "'", null);
            if (cursor != null) {
                // An aggregate count query yields exactly one row, so column 0 after moveToFirst
                // is the count.
                cursor.moveToFirst();
                long count = cursor.getLong(0);
                cursor.close();

                if (count > 0) {
                    Log.i(TAG, "距离上次上报时间超过1小时，并且有致命错误，应该上传");
                    return true;
                }
            }
        }

        Log.i(TAG, "不用上传");
        return false;
    }

    /**
     * 获取上次上传成功的时间
     *
     * @param context 任意有效的 {@link Context}
     * @return 上次成功上传的时间
     */
    public static long getLastUploadTime(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法获取上次上报时间");
            return 0;
        }

        // Getter and setter use the same preferences file and "upload_time" key; changing one
        // without the other makes canUpload always see 0.
        String spName = "sp_report_exception";
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong("upload_time", 0);
    }

    /**
     * 设置上次上传成功的时间
     *
     * @param context 任意有效的 {@link Context}
     * @return 是否设置成功
     */
    public static boolean setLastUploadTime(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法设置上次上报时间");
            return false;
        }

        String spName = "sp_report_exception";
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the moment of this call, not the moment the post finished; commit writes
        // synchronously and returns whether the write succeeded.
        editor.putLong("upload_time", System.currentTimeMillis());

        return editor.commit();
    }

    /**
     * 检查网络连接是否可用
     *
     * @param context 任意有效的 {@link Context}
     * @return 网络是否连接
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Returns true when any known network, of any type, is in the CONNECTED state.
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null && info.length > 0) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检查当前 Wi-Fi 是否可用
     *
     * @param context 任意有效的 {@link Context}
     * @return 当前 Wi-Fi 是否可用
     */
    public static boolean isWifiConnected(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法判断wifi是否可用，返回失败");
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                // isConnected reports whether a Wi-Fi connection is established. The uploader
                // requires both this and isNetworkConnected.
                return networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 正式上传
     *
     * @param context 任意有效的 {@link Context}
     * @return 是否上传成功
     */
    public static boolean upload(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法上传异常信息，返回失败");
            return false;
        }

        boolean isSucceed = false;
        // A new resource is made per call; addField fills its fields, including the gzip file of
        // the next batch, before posting.
        ClientResource cr = new ClientResource(uploadHost + "/v1/json_logs");
        cr.setParamsType(ParamsType.FORM);
        addField(context, cr);

        try {
            // Success means only that post returned without a ResourceException; the uploader then
            // deletes getUpdateCount rows.
            cr.post();
            isSucceed = true;
        } catch (ResourceException e) {
            Log.w(TAG, "ResourceException, e = " + e.getMessage());
        }

        return isSucceed;
    }

    /**
     * 获得上传字段
     *
     * @param context 任意有效的 {@link Context}
     * @return 上传参数
     */
    public static Map<String, Object> getUploadParams(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法获取上传参数");
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("app_id", context.getPackageName());
        params.put("app_name", getAppName(context));
        params.put("app_version", getAppVersion(context));
        params.put("device_type", "android");
        // The device id comes from TelephonyManager and is sent as a plain form field.
        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        params.put("device_id", deviceId);
        params.put("os_version", Build.VERSION.RELEASE);

        params.put("entries_encoding", "gzip");

        // Reads the oldest rows and sets count as a side effect. An empty table still yields "[]",
        // which isEmpty does not treat as blank, so entries is added unless the read returned
        // null.
        String str = getDataFromDb(context, Constant.UPDATE_LIMIT_COUNT, Constant.UPDATE_LIMIT_SIZE);
        if (!isEmpty(str)) {
            File gzip = gzip(context, str);
            // This value is a File, unlike every other field; addField relies on this key to
            // choose the File overload.
            params.put("entries", gzip);
        }

        return params;
    }

    /**
     * 从数据库中批量取数据
     *
     * @param context 任意的 Context
     * @param limit   从数据库每次读取的条数
     * @param size    每次请求的大小，单位 byte
     * @return json 数据
     */
    public static String getDataFromDb(@NonNull Context context, int limit, int size) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法从数据库中获取数据");
            return null;
        }

        if (limit <= 0) {
            Log.e(TAG, "limit 不合法，无法从数据库中获取数据");
            return null;
        }

        if (size <= 0) {
            Log.e(TAG, "size 不合法，无法从数据库中获取数据");
            return null;
        }

        SQLiteDatabase db = DatabaseHelper.instance(context).getReadableDatabase();
        // Oldest rows first by _id, the same order the deletes in the uploader and
        // deleteEarlierData use, so removing the first count ids removes the sent rows.
        Cursor cursor = db.rawQuery("select * from table_report_exception order by _id asc limit " + limit, null);

        JSONArray jsonArray = new JSONArray();
        int totalLength = 0; // 累加记录长度
        if (cursor != null) {
            // Reset before reading so the count reflects only this batch; it stays at 0 when the
            // table is empty.
            count = 0;
            while (cursor.moveToNext()) {
                try {
                    // 获取普通参数
                    long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    String level = cursor.getString(cursor.getColumnIndex("level"));
                    String logger = cursor.getString(cursor.getColumnIndex("logger"));
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    String errorCode = cursor.getString(cursor.getColumnIndex("error_code"));
                    String errorStack = cursor.getString(cursor.getColumnIndex("error_stack"));
                    String traceId = cursor.getString(cursor.getColumnIndex("trace_id"));

                    // 获取 extras
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("extras"));
                    Map<String, Object> extras = null;
                    if (bytes != null) {
                        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                        ObjectInputStream ois = new ObjectInputStream(bais);
                        // Reverses map2Byte; the stored bytes must be a serialized Map for the
                        // cast to succeed.
                        extras = (Map<String, Object>) ois.readObject();
                    }

                    // 转换为 JSONObject
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("timestamp", timestamp);
                    jsonObject.put("level", level);
                    jsonObject.put("logger", logger);
                    jsonObject.put("message", message);
                    jsonObject.put("error_code", errorCode);
                    jsonObject.put("error_stack", errorStack);
                    jsonObject.put("trace_id", traceId);
                    if (extras != null) {
                        jsonObject.put("extras", JsonUtils.map2jsonObj(extras));
                    } else {
                        // org.json removes a key when it is put with null, so rows without extras
                        // carry no extras field in the JSON.
                        jsonObject.put("extras", null);
                    }

                    // Byte length uses the platform default charset. Example: with size 1000 and
                    // rows of 400 bytes each, the third row brings the total to 1200, so the loop
                    // stops with two rows in the batch; totalLength then also includes the
                    // rejected row.
                    totalLength += jsonObject.toString().getBytes().length;
                    // Only rows put in the batch are counted, since the uploader deletes that many
                    // rows after the post. The first row always goes, so every batch moves on.
                    if (totalLength > size && count > 0) {
                        break;
                    } else {
                        count++;
                        jsonArray.put(jsonObject);
                    }
                } catch (IOException e) {
                    Log.w(TAG, "IOException, e = " + e.getMessage());
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "ClassNotFoundException, e = " + e.getMessage());
                } catch (JSONException e) {
                    Log.w(TAG, "JSONException, e = " + e.getMessage());
                }
            }
            cursor.close();

            Log.i(TAG, "totalLength = " + totalLength);
        } else {
            return null;
        }

        return jsonArray.toString();
    }

    /**
     * 设置 host
     *
     * @param host 期望上传到的地址
     * @return 设置是否成功
     */
    public static boolean setHost(String host) {
        Log.i(TAG, "设置异常信息上传地址，host = " + host);

        // A null or blank host leaves the previous value in place.
        if (isEmpty(host)) {
            Log.w(TAG, "设置失败，host为空");
            return false;
        }

        uploadHost = host;
        return true;
    }

    /**
     * 获取应用名称
     *
     * @param context 任意有效的 {@link Context}
     * @return 应用名称
     */
    public static String getAppName(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法获取应用名称");
            return null;
        }

        String name = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Returns null when the package lookup fails.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            name = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "PackageManager.NameNotFoundException, e = " + e.getMessage());
        }

        return name;
    }

    /**
     * 获取应用版本号
     *
     * @param context 任意有效的 {@link Context}
     * @return 应用版本号
     */
    public static String getAppVersion(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法获取应用版本");
            return null;
        }

        String name = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            name = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "PackageManager.NameNotFoundException, e = " + e.getMessage());
        }

        return name;
    }

    /**
     * 压缩字符串
     *
     * @param context 任意有效的 Context
     * @param str     待压缩的字符串
     * @return 压缩后的文件
     */
    public static File gzip(@NonNull Context context, @NonNull String str) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法压缩");
            return null;
        }

        if (isEmpty(str)) {
            Log.e(TAG, "str 为空，无法压缩");
            return null;
        }

        File file = null;
        BufferedReader in = null;
        BufferedOutputStream out = null;
        try {
            // 打开一个输入流，获取原字符串资源
            in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(str.getBytes())));

            // 创建一个文件，作为压缩输出后的文件
            file = new File(context.getFilesDir().getAbsolutePath(), "upload_exception.gz");
            if (!file.exists()) {
                file.createNewFile();
            }

            // 打开流，将 byte 写入到输出流中
            out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file)));
            out.write("".getBytes());

            Log.i(TAG, "开始写压缩文件...");
            int c;
            // Copies the text one char at a time, encoding each char (or surrogate pair) with the
            // default charset.
            while ((c = in.read()) != -1) {
                char ch = (char) c;
                if (Character.isHighSurrogate(ch) && (c = in.read()) != -1) {
                    out.write(new String(new char[]{ch, (char) c}).getBytes());
                } else {
                    out.write(String.valueOf(ch).getBytes());
                }
            }

            in.close();
            // Closing the stream chain writes the GZIP trailer, so the file is complete only after
            // this close; the quiet closes in finally only matter on the failure paths.
            out.close();
            return file;
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "UnsupportedEncodingException, e = " + e.getMessage());
        } catch (FileNotFoundException e) {
            Log.w(TAG, "FileNotFoundException, e = " + e.getMessage());
        } catch (IOException e) {
            Log.w(TAG, "IOException, e = " + e.getMessage());
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }

        // Any I/O failure returns null, so getUploadParams then puts a null entries value.
        return null;
    }

    /**
     * 删除早期数据
     *
     * @param context 任意有效的 {@link Context}
     * @param limit   留下的条数
     */
    public static void deleteEarlierData(@NonNull Context context, long limit) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法删除早期数据");
            return;
        }

        if (limit <= 0) {
            Log.e(TAG, "limit 不合法，无法删除早期数据");
            return;
        }

        // Keeps the newest limit rows. Example: 10,250 rows with limit 10,000 gives length 250,
        // deleting the 250 lowest _id values; at or below the limit nothing is deleted.
        long length = DatabaseHelper.instance(context).getCount() - limit;
        if (length > 0) {
            SQLiteDatabase db = DatabaseHelper.instance(context).getWritableDatabase();
            db.execSQL("delete from table_report_exception where _id in (select _id from table_report_exception order by _id asc limit 0," + length + ")");
        }
    }

    /**
     * Copies every upload parameter onto cr as a form field and returns cr, or null when either
     * argument is null.
     */
    public static ClientResource addField(@NonNull Context context, @NonNull ClientResource cr) {
        if (context == null) {
            Log.e(TAG, "context 为空，无法为ClientResource添加参数");
            return null;
        }

        if (cr == null) {
            Log.e(TAG, "cr 为空，无法为ClientResource添加参数");
            return null;
        }

        Map<String, Object> params = getUploadParams(context);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            // entries holds the gzip File and every other value is cast to String, so a new
            // non-String parameter would fail this cast.
            if (TextUtils.equals(key, "entries")) {
                cr.addField(key, (File) entry.getValue());
            } else {
                cr.addField(key, (String) entry.getValue());
            }
        }

        return cr;
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 获取上传记录数
     */
    public static int getUpdateCount() {
        // Meaningful only after getDataFromDb has run; it holds the size of the last batch built
        // by any caller.
        return count;
    }

    /**
     * 获取 host
     */
    public static String getUploadHost() {
        return uploadHost;
    }

    /**
     * 设置 Executor
     *
     * @param executor 存储异常所用的线程池
     */
    public static void setExecutor(Executor executor) {
        sExecutor = executor;
    }

}
