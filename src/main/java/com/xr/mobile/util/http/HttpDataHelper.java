/*
 * Wraps the app's HTTP GET and POST calls in background threads and returns each outcome to the UI
 * as an android.os.Message: what is 1 with the payload, 0 with a text to show, or -1 with an
 * AppException. JSON GET replies are cached as serialized strings in the app's private files,
 * keyed by an MD5 of the full URL. They are read back when offline, when no fresh copy is forced,
 * or when a network error allows cache use. The Context-taking overloads build a Handler that
 * shows and dismisses an optional Dialog and passes a success payload to an HttpCallBack or toasts
 * the failure; the Handler-taking overloads start the worker thread that posts a single message.
 * Helpers for connectivity, cookie merging, URL building and cache clearing share one application
 * Context.
 */
package com.xr.mobile.util.http;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Member;
import com.xr.mobile.entity.Message;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.util.ToolString;
import com.xr.mobile.util.UmengUtil;
import com.xr.mobile.util.ui.UIHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDataHelper {

    /**
     * Application context taken once when the class loads. Every file, cache and connectivity call
     * below goes through it, so cache files live in the app's private files directory and do not
     * depend on any Activity.
     */
    private static Context mContext = CustomApplication.getInstance();

    /**
     * 缓存时长
     */
    private final static int CACHE_TIME = 60 * 60 * 24 * 1000 * 3;//缓存有效期为三天

    /**
     * 检查手机是否联网
     *
     * @return 是 否
     */
    public static boolean isNetworkConnected() {
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false; a network that is still connecting already counts as connected.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * 处理cookie 保存原有cookie，并增加新的cookie
     */
    public static String getClearCookie(String cookie) {
        // 先将cookie放到hashmap用于保留原有cookie与过滤重复cookie
        Map<String, String> map = new HashMap<String, String>();

        // Example: "a=1; b=2;a=3" splits into "a=1", " b=2" and "a=3". The space before b stays
        // part of its key, and the later a=3 replaces a=1. The result holds a=3 and " b=2", joined
        // in HashMap order rather than input order.
        String[] cookies = cookie.split(";");
        for (String c : cookies){
            // Only the first '=' splits name from value ("a=x==" keeps "x=="); a pair without '='
            // gets an empty value.
            String[] cook = c.split("=", 2);
            map.put(cook[0], cook.length > 1 ? cook[1] : "");
        }

        // 保存原有cookie到新的cookie变量中
        cookie = "";
        // Rebuilds the string as name=value; pairs from the map, so each name appears only once.
        for (String key : map.keySet())
            cookie += key + "=" + map.get(key) + ";";

        //去除最后一个；
        cookie = cookie.substring(0,cookie.length()-1);
        return cookie;
    }

    /**
     * 对象序列化到文件
     *
     * @param ser 序列化对象
     * @param file  儲存文件名
     * @return
     */
    public static boolean saveObject(Serializable ser, String file) {
        // result becomes true only after writeObject and flush both succeed; any exception,
        // including a failed openFileOutput, is printed and leaves it false.
        boolean result = false;
        ObjectOutputStream objectOut = null;
        FileOutputStream fileOut = null;
        try {
            // MODE_PRIVATE replaces any earlier file of the same name, so saving under a cache key
            // overwrites the previous reply stored for that URL.
            fileOut = mContext.openFileOutput(file, Context.MODE_PRIVATE);
            objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(ser);
            objectOut.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try. A stream that is still null because opening
            // failed, or a close error on one stream, then neither skips the other close nor
            // changes the returned flag.
            try {
                objectOut.close();
            } catch (Exception e) {
            }
            try {
                fileOut.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 从文件中读取对象
     *
     * @param file
     * @return
     */
    public static  Serializable readObject(String file) {
        // A missing file returns null without opening anything; the callers treat null as "no
        // cache".
        if (!isExistDataCache(file))
            return null;
        Serializable ser = null;
        FileInputStream fileIn = null;
        ObjectInputStream objectIn = null;
        try {
            fileIn = mContext.openFileInput(file);
            objectIn = new ObjectInputStream(fileIn);
            // The GET paths store JSON text through toString, so the object returned here is a
            // String that callers cast and parse again.
            ser = (Serializable) objectIn.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = mContext.getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                objectIn.close();
            } catch (Exception e) {
            }
            try {
                fileIn.close();
            } catch (Exception e) {
            }
        }
        return ser;
    }

    /**
     * 判断缓存数据是否已读取到了
     *
     * @param cacheKey
     * @return
     */
    private static boolean isReadDataCache(String cacheKey) {
        // Tests presence by running a full deserialization. A file that exists but cannot be read
        // therefore counts as absent, and an incompatible one is deleted as a side effect.
        return readObject(cacheKey) != null;
    }

    /**
     * 判断缓存是否存在
     *
     * @param cacheKey
     * @return
     */
    private static boolean isExistDataCache(String cacheKey) {
        boolean exist = false;
        // getFileStreamPath maps the key to a file in the same private files directory that
        // openFileOutput writes to.
        File data = mContext.getFileStreamPath(cacheKey);
        if (data.exists())
            exist = true;
        return exist;
    }

    /**
     * 判断缓存是否失效
     *
     * @param cachefile
     * @return
     */
    public static boolean isCacheDataFailure(String cachefile) {
        boolean failure = false;
        File data = mContext.getFileStreamPath(cachefile);
        // Stale means the last-modified time is older than CACHE_TIME. Example: a file written 4
        // days ago gives about 345,600,000 ms > 259,200,000, so true; one written an hour ago
        // gives false; a missing file is also true.
        if (data.exists() && (System.currentTimeMillis() - data.lastModified()) > CACHE_TIME)
            failure = true;
        else if (!data.exists())
            failure = true;
        return failure;
    }

    /**
     * 清除缓存目录
     *
     * @param dir     目录
     * @param curTime 当前系统时间
     * @return
     */
    private static int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;
        // A null or non-directory argument deletes nothing and returns 0.
        if (dir != null && dir.isDirectory()) {
            try {
                // listFiles can return null. The exception that follows is caught below, so
                // counting stops for that directory and the partial count is returned.
                for (File child : dir.listFiles()) {
                    // A subdirectory's children are removed first so the subdirectory itself can
                    // then be deleted, since File.delete fails on a non-empty directory. Files
                    // deleted inside it are added to this count.
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    // Only entries last modified before curTime are removed. clearAppCache passes
                    // the current time, which covers nearly every existing entry.
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * 清除APP缓存
     *
     */
    public static void clearAppCache() {
        // 清除文件目录与缓存目录
        final File filesDir = mContext.getFilesDir();
        // Clearing the files directory also removes every cached GET reply and every object
        // written by saveObject, since both live there.
        clearCacheFolder(filesDir, System.currentTimeMillis());
        System.out.println("---FilesDir.length()---" + mContext.getFilesDir().length());
        final File cacheDir = mContext.getCacheDir();
        clearCacheFolder(cacheDir, System.currentTimeMillis());
        System.out.println("---CacheDir.length()---" + mContext.getCacheDir().length());
    }

    /**
     * @param p_url
     * @param params
     * @intro 拼接URL地址
     */
    public static String _MakeURL(String p_url, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(p_url);
        if (url.indexOf("?") < 0)
            url.append('?');
        for (String name : params.keySet()) {
            url.append('&');
            url.append(name);
            url.append('=');
            url.append(String.valueOf(params.get(name)));
        }
        return url.toString().replace("?&", "?");

    }

    /**
     * get请求URL
     *
     * @param url
     * @throws AppException
     * @intro cache单独设置缓存地址
     */
    private static JSONObject getJson(String url, Map<String, Object> params, boolean isRefresh) throws AppException {
        // Flow: add the member's id, build the full URL and hash it into a cache key. When online,
        // fetch if no readable cache exists or a refresh is requested. Otherwise return whatever
        // the cache holds, which may be null.
        JSONObject jsonData = null;
        Member localMember = CustomApplication.getInstance().getMemberInfo();
        if (localMember != null && params != null) {
            // Puts "uid" into the caller's own map, so a map reused for another call already
            // carries it, and the cache key differs per signed-in member. params must be mutable;
            // null params skip this step.
            params.put("uid", localMember.getUniversityId());
        }
        String lastUrl = ToolString.makeURL(url, params);
        // The key is the MD5 of the full URL including parameters, so two calls share a cache
        // entry only if they build the same URL string.
        String cacheKey = ToolString.toMD5(lastUrl);

        // When offline this branch is skipped even if isRefresh is true, so a refresh request
        // returns cached data rather than failing.
        if ((isNetworkConnected() && !isReadDataCache(cacheKey))
                || (isNetworkConnected() && isRefresh)) {
            try {
                jsonData = ToolMyHttp.getJson(lastUrl);
                if (jsonData != null) {
                    try {
                        // cacheKey and cacheDate (epoch milliseconds) are written into the reply
                        // itself before saving, so callers and later cache reads can see when and
                        // under which key it was stored.
                        jsonData.put("cacheKey", cacheKey);
                        jsonData.put("cacheDate", new Date().getTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    saveObject(jsonData.toString(), cacheKey);
                }
            } catch (AppException e) {
                // On a network error the cached copy is parsed if one exists. A cache that cannot
                // be parsed rethrows the network error, not the parse error.
                if (readObject(cacheKey) != null)
                    try {
                        jsonData = new JSONObject((String) readObject(cacheKey));
                    } catch (JSONException e1) {
                        throw e;
                    }
                // The if has an empty body, so only the else acts. Cached data is returned only
                // when it was found and e.canUseCache() is true; every other case rethrows.
                if (jsonData != null && e.canUseCache()) ;
                else
                    throw e;
            }
        } else {
            // Cache-only path: a parse failure is printed and null is returned, which the worker
            // thread reports as a what-0 failure.
            if (readObject(cacheKey) != null)
                try {
                    jsonData = new JSONObject((String) readObject(cacheKey));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
        }
        return jsonData;
    }

    /**
     * 新加大学获取key
     *
     * @param url
     * @param params
     * @return
     * @throws AppException
     */
    private static JSONObject getJsonPortalGetKey(String url, Map<String, Object> params) throws AppException {
        // Unlike getJson, this adds no uid and never consults the cache while online. Every
        // connected call goes to ToolMyHttp.getJsonPortal and overwrites the stored copy; the
        // cache serves only offline calls and network errors that allow it.
        JSONObject jsonData = null;
        String lastUrl = ToolString.makeURL(url, params);
        String cacheKey = ToolString.toMD5(lastUrl);

        if ((isNetworkConnected())) {
            try {
                jsonData = ToolMyHttp.getJsonPortal(lastUrl);
                if (jsonData != null) {
                    try {
                        jsonData.put("cacheKey", cacheKey);
                        jsonData.put("cacheDate", new Date().getTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    saveObject(jsonData.toString(), cacheKey);
                }
            } catch (AppException e) {
                if (readObject(cacheKey) != null)
                    try {
                        jsonData = new JSONObject((String) readObject(cacheKey));
                    } catch (JSONException e1) {
                        throw e;
                    }
                if (jsonData != null && e.canUseCache()) ;
                else
                    throw e;
            }
        } else {
            if (readObject(cacheKey) != null)
                try {
                    jsonData = new JSONObject((String) readObject(cacheKey));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
        }
        return jsonData;
    }

    /**
     * 新加大学退出
     *
     * @param url
     * @param params
     * @return
     * @throws AppException
     */
    private static String getJsonLoginOut(String url, Map<String, Object> params) throws AppException {
        // No cache and no connectivity check; the response text from ToolMyHttp.getJsonOut is
        // returned as is.
        String lastUrl = ToolString.makeURL(url, params);
        return ToolMyHttp.getJsonOut(lastUrl);
    }

    /**
     * 扫码代码
     *
     * @param url
     * @return
     * @throws AppException
     */
    private static JSONObject getJsonScanCode(String url, Map<String, Object> params) throws AppException {
        // Same network-first policy as getJsonPortalGetKey, but the request goes through
        // ToolMyHttp.getJson, and both the full and the base URL are printed to stderr.
        JSONObject jsonData = null;
        String lastUrl = ToolString.makeURL(url, params);
        String cacheKey = ToolString.toMD5(lastUrl);

        if ((isNetworkConnected())) {
            try {
                System.err.println("---lastUrl---" + lastUrl + "");
                System.err.println("---Url---" + url + "");
                jsonData = ToolMyHttp.getJson(lastUrl);
                if (jsonData != null) {
                    try {
                        jsonData.put("cacheKey", cacheKey);
                        jsonData.put("cacheDate", new Date().getTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    saveObject(jsonData.toString(), cacheKey);
                }
            } catch (AppException e) {
                if (readObject(cacheKey) != null)
                    try {
                        jsonData = new JSONObject((String) readObject(cacheKey));
                    } catch (JSONException e1) {
                        throw e;
                    }
                if (jsonData != null && e.canUseCache()) ;
                else
                    throw e;
            }
        } else {
            if (readObject(cacheKey) != null)
                try {
                    jsonData = new JSONObject((String) readObject(cacheKey));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
        }
        return jsonData;
    }

    /**
     * get_获取验证码
     *
     * @throws AppException
     */
    public static Message getVCode(String phone, String type) throws AppException {
        // No thread, Handler or cache is added here; the result is whatever ToolMyHttp.getVCode
        // returns.
        return ToolMyHttp.getVCode(phone, type);
    }

    /**
     * get_校验验证码
     *
     * @throws AppException
     */
    public static Message validateVCode(String phone, String type, String code) throws AppException {
        // Like getVCode, a direct pass-through with no thread or cache.
        return ToolMyHttp.validateVCode(phone, type, code);
    }

    /**
     * 通过handler_get请求
     *
     * @param url
     * @param params
     * @param actionType 操作分类参数，比如最新还是推荐
     * @param dataType   请求数据的分类参数
     * @param callBack
     */
    public static void get(final Context context, final Dialog dialog, String url, Map<String, Object> params, int actionType, int dataType, final HttpCallBack callBack) {
        // The dialog is shown before the request starts and dismissed in handleMessage for every
        // message kind, so it closes on success and on both error paths.
        if (dialog != null) {
            dialog.show();
        }
        // A Handler built with the no-argument constructor binds to the Looper of the thread that
        // creates it. These overloads must therefore be called from a thread with a Looper,
        // normally the main thread, and handleMessage then runs there and may touch the UI.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 1 carries the JSONObject for the callback, 0 a text to toast, and -1 an
                // AppException that shows its own toast; any other value is ignored.
                if (msg.what == 1) {
                    callBack.callback((JSONObject) msg.obj);
                } else if (msg.what == 0) {
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };

        get(handler, url, params, actionType, dataType);
    }

    /**
     * handler_get请求
     *
     * @param url
     * @param params
     * @param callBack
     */
    public static void get(final Context context, final Dialog dialog, String url, Map<String, Object> params, int actionType, final HttpCallBack callBack) {
        // dataType is fixed to 1 here and only actionType comes from the caller; 2 or 3 forces a
        // network fetch.
        if (dialog != null) {
            dialog.show();
        }
        get(new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (msg.what == 1) {
                    callBack.callback((JSONObject) msg.obj);
                } else if (msg.what == 0) {
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        }, url, params, actionType, 1);
    }

    /**
     * handler_get请求
     *
     * @param url
     * @param params
     * @param callBack
     */
    public static void get(final Context context, String url, Map<String, Object> params, int actionType, final HttpCallBack callBack) {
        get(new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // This overload has no dialog; message handling otherwise matches the dialog
                // variants.
                if (msg.what == 1) {
                    callBack.callback((JSONObject) msg.obj);
                } else if (msg.what == 0) {
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        }, url, params, actionType, 1);
    }

    /**
     * handler_get请求
     *
     * @param url
     * @param params
     * @param callBack
     */
    public static void get(final Context context, String url, Map<String, Object> params, final HttpCallBack callBack) {
        get(new Handler() {
            // Passes actionType 2, so when online this overload always fetches a fresh copy, and
            // it reads the cache only offline or on an error that allows cache use.
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    callBack.callback((JSONObject) msg.obj);
                } else if (msg.what == 0) {
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        }, url, params, 2, 1);
    }

    /**
     * Like the plain get overloads but through the scan-code request, whose success test is a
     * "success" field equal to "1". On either failure kind the user sees a toast, and errorCall,
     * when given, receives an empty JSONObject.
     */
    public static void getScanCode(final Context context, String url, Map<String, Object> params, final HttpCallBack callBack, final HttpCallBack errorCall) {

        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    callBack.callback((JSONObject) msg.obj);
                } else if (msg.what == 0) {
                    // what-0 texts are passed through UmengUtil.getErrorCode before display and
                    // shown with LENGTH_LONG.
                    Toast.makeText(context, UmengUtil.getErrorCode(msg.obj.toString()), Toast.LENGTH_LONG).show();
                    if (errorCall != null) {
                        errorCall.callback(new JSONObject());
                    }
                } else if (msg.what == -1) {
                    System.err.println("+++" + msg.obj);
                    ((AppException) msg.obj).makeToast(context);
                    if (errorCall != null) {
                        // A failed request too.
                        errorCall.callback(new JSONObject());
                    }
                }
            }
        };

        getScanCode(handler, url, params);
    }

    /**
     * 通过handler_返回Json_get请求
     *
     * @param url
     * @param params
     * @param callBack
     */
    public static void getJson2Http(final Context context, final Dialog dialog, String url, Map<String, Object> params, final HttpCallBack callBack) {
        // The request runs through getPortalGetKey. It therefore always goes to the network when
        // online and succeeds only when the reply's "success" field is "1".
        if (dialog != null) {
            dialog.show();
        }
        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (msg.what == 1) {
                    callBack.callback((JSONObject) msg.obj);
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "" + UmengUtil.getErrorCode(msg.obj.toString()));
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };
        getPortalGetKey(handler, url, params);
    }

    /**
     * 通过handler_返回String_get请求
     *
     * @param url
     * @param params
     * @param callBack
     */
    public static void getJson2String(final Context context, final Dialog dialog, String url, Map<String, Object> params, final HttpCallBack callBack) {
        if (dialog != null) {
            // show is wrapped so that an exception from it is printed and the request is still
            // sent.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The payload is the String from getLoginOut, so the callback's String overload is
                // invoked.
                if (msg.what == 1) {
                    callBack.callback((String) msg.obj);
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "" + msg.obj);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };

        getLoginOut(handler, url, params);
    }

    // ---------------------------------------get请求类---------------------------------------------------

    /**
     * 通过handler_get请求
     *
     * @param handler
     * @param url
     * @param params
     */
    public static void get(final Handler handler, final String url, final Map<String, Object> params, final int actionType, final int dataType) {
        // Each call starts a new thread that ends by sending one Message. arg1 carries actionType
        // and arg2 dataType, so a Handler shared by several requests can tell them apart.
        new Thread() {
            public void run() {
                android.os.Message msg = new android.os.Message();
                JSONObject jsonData;
                System.out.println(url);
                boolean isRefresh = false;
                // actionType 2 or 3 forces a network fetch when online; any other value lets a
                // readable cache entry answer without a request.
                if (actionType == 2 || actionType == 3) {
                    isRefresh = true;
                }
                try {
                    System.out.println("----parm----:" + params);
                    jsonData = getJson(url, params, isRefresh);
                    if (jsonData == null) {
                        msg.what = 0;
                        msg.obj = "获取失败";
                    } else {
                        // getString throws JSONException when "type" is missing, which lands in
                        // the catch below as what -1. A present "type" other than "success" yields
                        // what 0 with the "content" field, which must then exist too.
                        if (jsonData.getString("type") != null && jsonData.getString("type").equals("success")) {
                            msg.what = 1;
                            msg.obj = jsonData;
                            System.out.println("---huodong--->" + jsonData);
                        } else {
                            msg.what = 0;
                            msg.obj = jsonData.getString("content");
                        }
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    // JSON problems are wrapped in a TYPE_JSON AppException so the Handler's -1
                    // branch can cast msg.obj to AppException in every case.
                    msg.obj = new AppException(AppException.TYPE_JSON, 0, e);
                }
                // Set after the try so they accompany success and failure messages alike.
                msg.arg1 = actionType;
                msg.arg2 = dataType;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 扫描二维码
     *
     * @param handler
     * @param url
     * @param params
     */
    public static void getScanCode(final Handler handler, final String url, final Map<String, Object> params) {
        new Thread() {
            public void run() {
                android.os.Message msg = new android.os.Message();
                JSONObject jsonData;
                try {
                    jsonData = getJsonScanCode(url, params);
                    if (jsonData == null) {
                        msg.what = 0;
                        msg.obj = "获取失败，请检查网络";
                    } else {
                        // Success here means the "success" field equals the string "1"; a reply
                        // without that field ends as a -1 TYPE_JSON error.
                        if (jsonData.getString("success") != null && jsonData.getString("success").equals("1")) {
                            msg.what = 1;
                            msg.obj = jsonData;
                            System.err.println("+++" + jsonData);
                        } else {
                            msg.what = 0;
                            String checkMessage = jsonData.getString("checkMessage");
                            System.out.println(checkMessage);
                            // A checkMessage containing "Exception" is replaced with a generic
                            // failure text before it reaches the user; a missing checkMessage
                            // throws and becomes what -1.
                            if (checkMessage.contains("Exception")) {
                                checkMessage = "接口调用失败";
                            }
                            msg.obj = checkMessage;
                        }
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = new AppException(AppException.TYPE_JSON, 0, e);
                }

                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 新加大学获取key
     *
     * @param handler
     * @param url
     * @param params
     */
    public static void getPortalGetKey(final Handler handler, final String url, final Map<String, Object> params) {
        new Thread() {
            public void run() {
                android.os.Message msg = new android.os.Message();
                JSONObject jsonData;
                try {
                    jsonData = getJsonPortalGetKey(url, params);
                    if (jsonData == null) {
                        msg.what = 0;
                        msg.obj = "获取失败,请检查网络";
                    } else {
                        // Same success rule as getScanCode, but the checkMessage is passed on
                        // unchanged.
                        if (jsonData.getString("success") != null && jsonData.getString("success").equals("1")) {
                            msg.what = 1;
                            msg.obj = jsonData;
                            System.err.println("+++" + jsonData);
                        } else {
                            msg.what = 0;
                            msg.obj = jsonData.getString("checkMessage");
                        }
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = new AppException(AppException.TYPE_JSON, 0, e);
                }
                // Unlike get, no arg1 or arg2 is set on this message, so both stay at their
                // default 0.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 退出登录
     *
     * @param handler
     * @param url
     * @param params
     */
    public static void getLoginOut(final Handler handler, final String url, final Map<String, Object> params) {
        new Thread() {
            public void run() {
                android.os.Message msg = new android.os.Message();
                String jsonData;
                try {
                    jsonData = getJsonLoginOut(url, params);
                    // Any non-empty response counts as success and its content is not inspected;
                    // an empty string becomes what 0.
                    if (jsonData.length() > 0) {
                        msg.what = 1;
                        msg.obj = jsonData;
                    } else {
                        msg.what = 0;
                        msg.obj = "退出失败，请检查网络";
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }

                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * actionType passes through and dataType defaults to 1.
     */
    public static void get(final Handler handler, final String url, final Map<String, Object> params, final int actionType) {
        get(handler, url, params, actionType, 1);
    }

    /**
     * Uses actionType 2, so online calls always fetch fresh data.
     */
    public static void get(final Handler handler, final String url, final Map<String, Object> params) {
        get(handler, url, params, 2, 1);
    }

    /**
     * Passes null params, which makes getJson skip the uid parameter; actionType 2 forces a fetch
     * when online.
     */
    public static void get(final Handler handler, final String url) {
        get(handler, url, null, 2, 1);
    }

    // -------------------------------------------------post请求-----------------------------------------
    public static void post(final Handler handler, final String url, final Map<String, Object> params, final int dataType) {
        // POST replies are never cached or read from cache, and no connectivity check is made
        // before ToolMyHttp.postJson is called.
        new Thread() {
            public void run() {
                android.os.Message msg = new android.os.Message();
                JSONObject jsonData;
                try {
                    jsonData = ToolMyHttp.postJson(url, params);
                    // A "type" of "error" sets only msg.obj, so msg.what keeps its default 0 and
                    // the Handler toasts the "content" text.
                    if (jsonData.getString("type").equals("error"))//提示错误信息
                    {
                        msg.obj = jsonData.getString("content");
                    } else {
                        // The || short-circuits: when "type" is "success" the "success" field is
                        // never read. Otherwise that field must exist, or getString throws and the
                        // result is what -1.
                        if (jsonData.getString("type").equals("success") || jsonData.getString("success").equals("1")) {
                            Log.d("TAG", "--5--");
                            msg.what = 1;
                            msg.obj = jsonData;
                        } else {
                            Log.d("TAG", "--6--");
                            msg.what = 0;
                            if (jsonData.getString("CheckMessage").equals(null)
                                    && jsonData.getString("CheckMessage").equals("")
                                    && jsonData.getString("CheckMessage") == null) {
                                if (jsonData.getString("type").equals("error"))//提示错误信息
                                {
                                    msg.obj = jsonData.getString("content");
                                }
                            } else {
                                msg.obj = jsonData.getString("CheckMessage");
                            }
                            // This runs after the if/else, so "content" is the text the Handler
                            // shows in this case; if the key is missing, getString throws and the
                            // result is what -1.
                            msg.obj = jsonData.getString("content");
                        }
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                    Log.d("TAG", "--e1--" + e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = new AppException(AppException.TYPE_JSON, 0, e);
                    Log.d("TAG", "--e2--" + e);
                }
                // For POST the dataType travels in arg1, not in arg2 as it does for get.
                msg.arg1 = dataType;
                Log.d("TAG", "--msg.arg1--" + dataType);
                handler.sendMessage(msg);
            }
        }.start();
    }

    public static void postJson2byte(final Handler handler, final String url, final Map<String, Object> params, final int dataType) {
        new Thread() {
            public void run() {
                android.os.Message msg = new android.os.Message();
                byte[] bytes;
                try {
                    bytes = ToolMyHttp.postJson2byte(url, params);
                    // A zero-length body becomes what 0 with an authentication-failure text;
                    // otherwise the bytes reach the Handler unchanged.
                    if (bytes.length > 0) {
                        msg.what = 1;
                        msg.obj = bytes;
                    } else {
                        msg.what = 0;
                        msg.obj = "认证失败";
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                msg.arg1 = dataType;
                handler.sendMessage(msg);
            }
        }.start();
    }

    public static void postJson2String(final Handler handler, final String url, final Map<String, Object> params, final int dataType) {
        // These prints run on the caller's thread before the worker starts. params must be
        // non-null, or toString throws before any request is made.
        System.out.println("--postJson2String-----" + url);
        System.out.println("parm:" + params.toString());
        new Thread() {
            public void run() {
                android.os.Message msg = new android.os.Message();
                String result;
                try {
                    result = ToolMyHttp.postJson2String(url, params);
                    System.out.println("--post_Json_2_string_result-----" + result);
                    // Any non-empty body counts as success, the same rule as postJson2byte.
                    if (result.length() > 0) {
                        msg.what = 1;
                        msg.obj = result;
                    } else {
                        msg.what = 0;
                        msg.obj = "认证失败";
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                msg.arg1 = dataType;
                handler.sendMessage(msg);
            }
        }.start();
    }

    public static void post(final Handler handler, final String url, final Map<String, Object> params) {
        // Fixes dataType to 1, which arrives in the Handler as arg1.
        post(handler, url, params, 1);
    }

    /**
     * Shows the dialog and posts; on what 1 the JSONObject goes to callBack, and the dialog closes
     * for every outcome.
     */
    public static void post(final Context context, final Dialog dialog, String url, final Map<String, Object> params, final HttpCallBack callBack) {
        if (dialog != null) {
            dialog.show();
        }
        post(new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                System.err.println("---msg.what--->" + msg.what + "---");
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    callBack.callback(jsonData);
                    System.err.println("---msg.what--->1");
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "" + msg.obj);
                    System.err.println("---msg.what--->2");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                    System.err.println("---msg.what--->3");
                }
            }
        }, url, params, 1);
    }

    /**
     * Same as the dialog post but through postJson2String, so the callback gets the raw String
     * body without any "type" or "success" check.
     */
    public static void post2String(final Context context, final Dialog dialog, String url, final Map<String, Object> params, final HttpCallBack callBack) {
        if (dialog != null) {
            dialog.show();
        }
        postJson2String(new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                System.err.println("---msg.what--->" + msg.what + "---");
                if (msg.what == 1) {
                    String jsonData = (String) msg.obj;
                    callBack.callback(jsonData);
                    System.err.println("---msg.what--->1");
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "" + msg.obj);
                    System.err.println("---msg.what--->2");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                    System.err.println("---msg.what--->3");
                }
            }
        }, url, params, 1);
    }

    /**
     * POST without a dialog; a what-0 message is shown through UIHelper.ToastMessage.
     */
    public static void post(final Context context, String url, final Map<String, Object> params, final HttpCallBack callBack) {
        post(new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {

                if (msg.what == 1) {
                    Log.d("TAG", "--1--");
                    JSONObject jsonData = (JSONObject) msg.obj;
                    callBack.callback(jsonData);

                } else if (msg.what == 0) {
                    Log.d("TAG", "--2--");
                    UIHelper.ToastMessage(context, "" + msg.obj);
                } else if (msg.what == -1) {
                    Log.d("TAG", "--3--");
                    Log.d("TAG", "--msg.what--" + msg.obj);
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        }, url, params, 1);
    }

    /**
     * Byte variant: the callback receives the raw byte array from postJson2byte, and any non-empty
     * body counts as success.
     */
    public static void postJson2byte(final Context context, final Dialog dialog, String url, final Map<String, Object> params, final HttpCallBack callBack) {
        if (dialog != null) {
            dialog.show();
        }
        postJson2byte(new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (msg.what == 1) {
                    byte[] bytes = (byte[]) msg.obj;
                    callBack.callback(bytes);
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "" + msg.obj);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }

            }
        }, url, params, 1);
    }

}
