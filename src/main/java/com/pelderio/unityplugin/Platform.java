/*
 * Acts as the Unity game's Android activity and bridge to a channel plugin. Public methods called
 * from Unity pack their arguments into a Message for baseHandler, which calls the UnityPlugin
 * singleton on the thread that ran onCreate. Results return through sendMsgToUnity, which calls
 * UnityPlayer.UnitySendMessage on the UI thread. onCreate reads config.cfg from assets to set the
 * share credentials, optionally start the stats service and create a channel plugin; lifecycle
 * callbacks are then passed to UnityPlugin.unityPluginInstance when it is non-null. Local
 * broadcast alarms use request codes, with codes 1 to 4 cancelled and their stored
 * SharedPreferences details removed on every create.
 */
package com.pelderio.unityplugin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.sharesdk.unity3d.ShareSDKUtils;

import com.pelderio.unity.sinaweibo.ShareWeiboAsyncTask;
import com.pelderio.unityactivity.BrowViewActivity;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.stat.common.StatLogger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Platform extends UnityPlayerActivity {

    /**
     * Text of the last share request, written only by the PLUGIN_WEIBO_SHARE case of baseHandler.
     */
    String shareStr = "";
    /**
     * Static because sendShareMsg is static and reads it to name the Unity callback for a share
     * result; each new share request overwrites it.
     */
    static String shareCallback = "";
    /**
     * Points at the most recently created Platform; showWebviewActivity builds its Intent from
     * this, not from the instance it runs on.
     */
    public static Platform platform;
    /**
     * Receives share results posted by the static sendShareMsg; it is separate from baseHandler,
     * which has no case for PLUGIN_SHARE_CALLBACK.
     */
    public static UnityPluginHandler handler;

    // MTA统计初始化
    private static StatLogger logger = new StatLogger("MTADemon");

    /**
     * --------------------------------------------------------------------------
     * 定义各接口的方法 初始化，登录，支付
     */

    public static Handler baseHandler;

    /**
     * Steps run in this order: read the config, start stats if enabled, publish the instance,
     * build both handlers, prepare the share SDK, create the channel plugin, then set up alarm and
     * preference access and cancel old alarms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从assets中读取配置，主要是MTA，微博配置
        boolean openMTA = false;
        boolean bindTencent = false;
        // Keys are read in order and getString throws on a missing key, so fields set before the
        // failing key keep their new values. For example, a config without "OpenMTA" still sets
        // the three share values but leaves openMTA false and channel "", so no stats start and no
        // channel plugin is created.
        String configFile = Utils.readAssetFileData(this, "config.cfg");
        String channel = "";
        try {
            JSONObject configJson = new JSONObject(configFile);
            Constance.APP_KEY = configJson.getString("WeiboAppKey");
            Constance.APP_SECRET = configJson.getString("WeiboAppSecret");
            Constance.REDIRECT_URL = configJson.getString("WeiboRedirectUrl");
            // Boolean.valueOf gives true only for "true" in any letter case; "1" or "yes" leave
            // stats off.
            openMTA = Boolean.valueOf(configJson.getString("OpenMTA"));
            channel = configJson.getString("Channel");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (openMTA) {
            // MTA统计初始化
            StatConfig.setDebugEnable(false);
            // Stats reports are sent only when the device is on Wi-Fi.
            StatConfig.setStatSendStrategy(StatReportStrategy.ONLY_WIFI); // 设置发送策略
            StatConfig.setEnableSmartReporting(true);

            String appkey = "YOUR_MTA_APP_KEY";
            StatService.startStatService(this, appkey, "1.6.0");
            Log.d("Cookie", "MAT START TRACK");
            StatService.trackCustomEvent(this, "onCreate", "");
        }

        // 初始化 unity plugin
        UnityPlugin.getInstance();
        // Set before the handlers exist, so code reached from them can already use
        // Platform.platform.
        platform = this;
        if (bindTencent && UnityPlugin.unityPluginInstance != null) {
            UnityPlugin.unityPluginInstance.pluginHandleIntent(getIntent());
        }
        // Built after platform is set; sendShareMsg posts to it, so a share finishing before the
        // first onCreate would find it null.
        handler = new UnityPluginHandler(this);

        // All calls from Unity are forwarded to this handler, so the SDK calls run on the thread
        // that created it, which is the thread that ran onCreate. Each case must match the
        // UnityPluginHandler code set by the sender method of the same name below. A what value
        // with no case is ignored.
        baseHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Every sender method below attaches a Bundle, so b is non-null for the codes
                // handled here. A key missing from it reads as null.
                Bundle b = msg.getData();
                String callback;
                switch (msg.what) {
                    case UnityPluginHandler.PLUGIN_INIT_CALLBACK:
                        // Init case: the four credentials and the callback name go to initPlugin
                        // together with this activity as the Context.
                        String channel = b.getString("channel");
                        String appId = b.getString("appId");
                        String appKey = b.getString("appKey");
                        String appSecret = b.getString("appSecret");
                        callback = b.getString("callback");
                        Log.d("Cookie", channel + " " + appKey + " " + callback);
                        UnityPlugin.getInstance().initPlugin(channel, appId,
                                appKey, appSecret,
                                Platform.this, callback);
                        break;
                    case UnityPluginHandler.PLUGIN_LOGIN_CALLBACK:
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().login(callback);
                        break;
                    case UnityPluginHandler.PLUGIN_LOGOUT_CALLBACK:
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().logout(callback);
                        break;
                    case UnityPluginHandler.PLUGIN_PAY_CALLBACK:
                        String json = b.getString("json");
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().pay(json, callback);
                        break;
                    case UnityPluginHandler.PLUGIN_QUIT_CALLBACK:
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().quit(callback);
                        break;
                    case UnityPluginHandler.PLUGIN_READ_FILE:
                        String filepath = b.getString("filepath");
                        String gameObj = b.getString("gameobj");
                        callback = b.getString("callback");
                        // Reads the asset on this handler's thread and returns the text to Unity.
                        // A null gameObj makes sendMsgToUnity pick the target from the callback
                        // name.
                        String filecontent = Utils.readAssetFileData(Platform.this, filepath);
                        sendMsgToUnity(callback, gameObj, filecontent);
                        break;
                    case UnityPluginHandler.PLUGIN_OPEN_WEBVIEW:
                        String url = b.getString("url");
                        showWebviewActivity(url);
                        break;
                    case UnityPluginHandler.PLUGIN_WEIBO_SHARE:
                        // Only stores the text and callback name; posting happens later through
                        // share2Weibo and sendShareMsg, which reports back under shareCallback.
                        shareStr = b.getString("shareStr");
                        shareCallback = b.getString("callback");
                        break;
                    case UnityPluginHandler.PLUGIN_OPEN_GAME_USER_CENTER:
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().OpenGameUserCenter(callback);
                        break;
                    case UnityPluginHandler.PLUGIN_SHOW_FLOAT_BTN:
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().showFloatBtn(callback);
                        break;
                    case UnityPluginHandler.PLUGIN_HIDE_FLOAT_BTN:
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().hideFloatBtn(callback);
                        break;
                    case UnityPluginHandler.PLUGIN_OPEN_PAUSE_PAGE:
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().openPausePage(callback);
                        break;
                    case UnityPluginHandler.PLUGIN_OPEN_EXIT_PAGE:
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().openExitPage(callback);
                        break;
                    case UnityPluginHandler.PLUGIN_OPEN_FORUM:
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().openForum(callback);
                        break;
                    case UnityPluginHandler.PLUGIN_ANTI_ADDITION:
                        String json2 = b.getString("json");
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().requestAntiAddition(json2, callback);
                        break;
                    case UnityPluginHandler.PLUGIN_REAL_NAME_REGIST:
                        String json3 = b.getString("json");
                        callback = b.getString("callback");
                        UnityPlugin.getInstance().realNameRegist(json3, callback);
                        break;
                    case UnityPluginHandler.PLUGIN_SEND_SERVER_ID:
                        String svrId = b.getString("svrId");
                        // Unlike the other cases, no callback name is read, so Unity gets no reply
                        // from this case.
                        UnityPlugin.getInstance().SendServerId(svrId);
                        break;

                }

            }

        };
        // Uses the application context, so the share SDK does not hold this activity.
        ShareSDKUtils.prepare(getApplicationContext());

        //初始化每个需要初始化的渠道
        if (channel.equals("BaiduDk")) {
            // Each block maps the config "Channel" value, compared case-sensitively, to a plugin
            // name for initPluginInstanceSeprate and then calls pluginOnCreate. That call relies
            // on initPluginInstanceSeprate having set unityPluginInstance. An unmatched value,
            // including "" after a config error, creates no plugin here.
            UnityPlugin.getInstance().initPluginInstanceSeprate("BaiduDk", this);
            UnityPlugin.unityPluginInstance.pluginOnCreate();
        }

        if (channel.equals("Oppo")) {
            UnityPlugin.getInstance().initPluginInstanceSeprate("oppo", this);
            UnityPlugin.unityPluginInstance.pluginOnCreate();
        }

        if (channel.equals("Txwy")) {
            UnityPlugin.getInstance().initPluginInstanceSeprate("txwynaruto", this);
            UnityPlugin.unityPluginInstance.pluginOnCreate();
        }

        if (channel.equals("Anzhi")) {
            UnityPlugin.getInstance().initPluginInstanceSeprate("anzhi", this);
            UnityPlugin.unityPluginInstance.pluginOnCreate();
        }

        if (channel.equals("WDJ")) {
            UnityPlugin.getInstance().initPluginInstanceSeprate("wdj", this);
            UnityPlugin.unityPluginInstance.pluginOnCreate();
        }

        if (channel.equals("Gump")) {
            UnityPlugin.getInstance().initPluginInstanceSeprate("gump", this);
            UnityPlugin.unityPluginInstance.pluginOnCreate();
        }
        // am, sharedPref and editor are only assigned here, so SetNotification and
        // CancelNotification must not run before onCreate reaches this point.
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPref.edit();
        // Clears codes 1 to 4 on every create, so alarms set earlier do not survive a restart of
        // this activity.
        CancelNotification();
    }

    /**
     * Stores gameObj statically on the caller's thread before queuing, so later results sent with
     * a null gameObj go to this object. initPlugin itself runs later on the handler thread.
     */
    public void Init(String channel, String appId, String appKey, String appSecret, String gameObj, String callback) {
        UnityPlugin.getInstance();
        UnityPlugin.gameObj = gameObj;
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_INIT_CALLBACK;
        Bundle b = new Bundle();
        b.putString("channel", channel);
        b.putString("appId", appId);
        b.putString("appKey", appKey);
        b.putString("appSecret", appSecret);
        b.putString("callback", callback);
        msg.setData(b);
        // Returns as soon as the message is queued; the init result reaches Unity only through the
        // callback.
        baseHandler.sendMessage(msg);

    }

    /**
     * Each sender puts its arguments under the exact Bundle keys its matching case reads. A
     * misspelt key arrives as null rather than as an error.
     */
    public void Login(String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_LOGIN_CALLBACK;
        Bundle b = new Bundle();
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    public void Logout(String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_LOGOUT_CALLBACK;
        Bundle b = new Bundle();
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    public void Pay(String json, String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_PAY_CALLBACK;
        Bundle b = new Bundle();
        b.putString("json", json);
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    public void Quit(String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_QUIT_CALLBACK;
        Bundle b = new Bundle();
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    /**
     * The keys are lower-case "filepath" and "gameobj", matching the PLUGIN_READ_FILE case, not
     * the parameter names.
     */
    public void ReadFile(String filePath, String gameObj, String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_READ_FILE;
        Bundle b = new Bundle();
        b.putString("filepath", filePath);
        b.putString("gameobj", gameObj);
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    /**
     * Carries only a URL; opening the page sends no reply to Unity.
     */
    public void openWebview(String url) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_OPEN_WEBVIEW;
        Bundle b = new Bundle();
        b.putString("url", url);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    public void OpenGameUserCenter(String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_OPEN_GAME_USER_CENTER;
        Bundle b = new Bundle();
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    public void showFloatBtn(String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_SHOW_FLOAT_BTN;
        Bundle b = new Bundle();
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    public void hideFloatBtn(String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_HIDE_FLOAT_BTN;
        Bundle b = new Bundle();
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    public void openPausePage(String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_OPEN_PAUSE_PAGE;
        Bundle b = new Bundle();
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    public void openExitPage(String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_OPEN_EXIT_PAGE;
        Bundle b = new Bundle();
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    public void openForum(String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_OPEN_FORUM;
        Bundle b = new Bundle();
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);

    }

    public void requestAntiAddition(String json, String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_ANTI_ADDITION;
        Bundle b = new Bundle();
        b.putString("json", json);
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    public void realNameRegist(String json, String callback) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_REAL_NAME_REGIST;
        Bundle b = new Bundle();
        b.putString("json", json);
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    public void SendServerId(String svrId) {
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_SEND_SERVER_ID;
        Bundle b = new Bundle();
        b.putString("svrId", svrId);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    /**
     * shareGameObj is set right away, so a share result whose callback name contains "share" and
     * arrives with a null gameObj goes to this object.
     */
    public void shareToWeibo(String shareStr, String gameObj, String callback) {
        UnityPlugin.getInstance();
        UnityPlugin.shareGameObj = gameObj;
        Message msg = new Message();
        msg.what = UnityPluginHandler.PLUGIN_WEIBO_SHARE;
        Bundle b = new Bundle();
        b.putString("shareStr", shareStr);
        b.putString("callback", callback);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }

    /**
     * Target object: gameObj when non-null; otherwise, if the callback name contains "share" in
     * any case, e.g. "OnShareDone", UnityPlugin.shareGameObj; otherwise UnityPlugin.gameObj.
     * callback must be non-null when gameObj is null, since toLowerCase is called on it.
     */
    public void sendMsgToUnity(String callback, String gameObj, final String jsonData) {
        Log.d("Cookie", "MainActivity sendMsgToUnity");
        final String callbackFunc = callback;
        final String info = jsonData;
        final String s;
        if (gameObj != null) {
            s = gameObj;
        } else if (callback.toLowerCase().contains("share")) {
            s = UnityPlugin.shareGameObj;
        } else {
            s = UnityPlugin.gameObj;
        }
        // UnitySendMessage runs on the UI thread whatever thread called this method.
        runOnUiThread(new Runnable() {

            public void run() {
                Log.d("Cookie", "---" + s + "---" + callbackFunc + "---" + info);
                UnityPlayer.UnitySendMessage(s, callbackFunc, info);
            }
        });

    }

    /**
     * The URL goes to BrowViewActivity under the extra key "params". Both the Intent and
     * startActivity use the static platform.
     */
    void showWebviewActivity(String browUrl) {
        final String url = browUrl;
        runOnUiThread(new Runnable() {

            public void run() {
                Intent intent = new Intent(Platform.platform, BrowViewActivity.class);
                intent.putExtra("params", url);
                Platform.platform.startActivity(intent);

            }
        });
    }

    /**
     * This and the lifecycle overrides below pass each event to the channel plugin only when one
     * exists, after the superclass call.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (UnityPlugin.unityPluginInstance != null) {
            UnityPlugin.unityPluginInstance.pluginOnNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (UnityPlugin.unityPluginInstance != null) {
            UnityPlugin.unityPluginInstance.pluginOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (UnityPlugin.unityPluginInstance != null) {
            UnityPlugin.unityPluginInstance.pluginOnDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (UnityPlugin.unityPluginInstance != null) {
            UnityPlugin.unityPluginInstance.pluginOnPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UnityPlugin.unityPluginInstance != null) {
            UnityPlugin.unityPluginInstance.pluginOnResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (UnityPlugin.unityPluginInstance != null) {
            UnityPlugin.unityPluginInstance.pluginOnStop();
        }
    }

    /**
     * Hands the text and token to ShareWeiboAsyncTask; this method returns once execute() has
     * started the task.
     */
    public void share2Weibo(String shareStr, String accessToken) {
        ShareWeiboAsyncTask swat = new ShareWeiboAsyncTask(shareStr, accessToken);
        swat.execute();
    }


    /**
     * Sends a form-encoded POST with the app key as "source", the text as "status" and the token
     * as "access_token". The call blocks on the network, so it must not run on the main thread,
     * where Android throws NetworkOnMainThreadException. Only status 200 or 400 produces a result;
     * any other status or exception is only logged, so Unity gets no callback.
     */
    public static void sendShareMsg(String status, String accessToken) {
        try {
            // 新建一个HttpPost对象用来发送微博
            HttpPost httppost = new HttpPost(Constance.WEIBO_UPDATE_URL);

            // 设置请求参数项
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("source", Constance.APP_KEY)); // App key
            // 发送微博包含的内容
            params.add(new BasicNameValuePair("status", status));
            // accessToken
            params.add(new BasicNameValuePair("access_token", accessToken));

            // 设置请求参数到HttpPost对象当中
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // Turns off "Expect: 100-continue", so the body goes out with the headers instead of
            // waiting for an interim reply.
            httppost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");
            // 通过HttpClient发送请求，得到HttpResponse对象
            HttpResponse httpResponse = new DefaultHttpClient().execute(httppost);

            // 状态------->200,发送成功;400,发送失败
            if (httpResponse.getStatusLine().getStatusCode() == 200) {

                Log.d("Cookie", "-------> sendWeibo Success");

                // The success result sent to Unity is {"status":0,"errorMsg":"","data":""}.
                JSONObject jo = new JSONObject();
                try {
                    jo.put("status", 0);
                    jo.put("errorMsg", "");
                    jo.put("data", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String info = jo.toString();

                Message msg = new Message();
                // Posted to handler, not baseHandler, with the callback name taken from the last
                // share request.
                msg.what = UnityPluginHandler.PLUGIN_SHARE_CALLBACK;
                Bundle b = new Bundle();
                b.putString("data", info);
                b.putString("callback", shareCallback);
                msg.setData(b);
                handler.sendMessage(msg);

            }

            else if (httpResponse.getStatusLine().getStatusCode() == 400) {
                Log.d("Cookie", "-------> sendWeibo Failed");
                JSONObject jo = new JSONObject();
                try {
                    // The failure result is {"status":-1,"errorMsg":"status 400","data":""}.
                    jo.put("status", -1);
                    jo.put("errorMsg", "status 400");
                    jo.put("data", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String info = jo.toString();
                Message msg = new Message();
                msg.what = UnityPluginHandler.PLUGIN_SHARE_CALLBACK;
                Bundle b = new Bundle();
                b.putString("data", info);
                msg.setData(b);
                b.putString("callback", shareCallback);
                handler.sendMessage(msg);
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Set in onCreate and shared by the alarm methods below.
     */
    private AlarmManager am;
    /**
     * Both this and intent are overwritten by each SetNotification or CancelNotification call;
     * they keep only the last value built.
     */
    private PendingIntent pendingIntent;
    private Intent intent;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    /**
     * Fires at now plus time milliseconds: time = 3600000 fires one hour after the call. The text
     * is stored under "info" plus the code, e.g. "info3", and the code under "requestCode3".
     */
    public void SetNotification(int requestCode, int time, String info) {
        Log.d("Cookie", "SetNotification started");
        long pushTime = System.currentTimeMillis() + time;
        editor.putInt("requestCode" + requestCode, requestCode);
        // commit() here also writes the requestCode entry put on the line above, since both go
        // through the same editor. The "Systime"/"time" entries put below are committed at the
        // end of this method.
        editor.putString("info" + requestCode, info).commit();
        intent = new Intent("com.pelderio.MyReceiver");
        intent.putExtra("code", requestCode);

        // FLAG_CANCEL_CURRENT with the same action and request code replaces any earlier alarm for
        // that code, so a second call for code 3 keeps only the newer one.
        pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Code 4 repeats at its own delay: time = 600000 fires every ten minutes, first after ten
        // minutes. The delay and the start moment are stored under "time4" and "Systime4".
        if (requestCode == 4) {
            editor.putLong("time" + requestCode, time);
            editor.putLong("Systime" + requestCode, System.currentTimeMillis());
            am.setRepeating(AlarmManager.RTC_WAKEUP, pushTime, time, pendingIntent);
        } else if (requestCode == 1 || requestCode == 2) {
            // Codes 1 and 2 repeat daily from pushTime, ignoring time as an interval. No "time" or
            // "Systime" entries are stored for them.
            am.setRepeating(AlarmManager.RTC_WAKEUP, pushTime, AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            // Any other code fires once, with its delay and start moment stored like code 4.
            editor.putLong("time" + requestCode, time);
            editor.putLong("Systime" + requestCode, System.currentTimeMillis());
            am.set(AlarmManager.RTC_WAKEUP, pushTime, pendingIntent);
        }
        // Commits the "time" and "Systime" entries put in whichever branch ran.
        editor.commit();
    }

    /**
     * Rebuilds the same action and request codes 1 to 4 so the PendingIntents match those made by
     * SetNotification and am.cancel removes those alarms. Codes outside 1 to 4 are neither
     * cancelled nor cleared here.
     */
    public void CancelNotification() {
        intent = new Intent("com.pelderio.MyReceiver");
        for (int i = 1; i <= 4; i++) {
            pendingIntent = PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.cancel(pendingIntent);
        }
        clearPluginBroadcastPreferences();
    }


    /**
     * Removes all four entries per code, whether or not they exist, and commits once at the end.
     */
    private void clearPluginBroadcastPreferences() {
        for (int i = 1; i <= 4; i++) {
            editor.remove("requestCode" + i);
            editor.remove("info" + i);
            editor.remove("Systime" + i);
            editor.remove("time" + i);
        }
        editor.commit();
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it. If none does, startActivity
     * throws ActivityNotFoundException, which is not caught here.
     */
    public void UpdateApk(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }
    /**
     * Writes msg at debug level under the tag "DebugLog".
     */
    public void Log(String msg){
        android.util.Log.d("DebugLog",msg);
    }
}
