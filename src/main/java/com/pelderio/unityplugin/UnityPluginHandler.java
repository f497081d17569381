/*
 * Carries results from channel implementations back to the game. Messages posted to this Handler
 * are processed on the thread of its Looper. For six result codes, the "callback" and "data"
 * strings are read from the message's Bundle and passed to the Platform activity's sendMsgToUnity
 * on a newly started thread. The remaining codes are declared but fall through to the default
 * case.
 */
package com.pelderio.unityplugin;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class UnityPluginHandler extends Handler {
    
    /**
     * Receiver of every forwarded result; the constructor sets it, and the worker threads read it.
     */
    public Platform activity;
    
    /**
     * Values for Message.what, and each must stay distinct. Only the init, login, logout, share,
     * pay and quit codes are handled below.
     */
    public final static int PLUGIN_INIT_CALLBACK = 0x01;
    public final static int PLUGIN_LOGIN_CALLBACK = 0x02;
    public final static int PLUGIN_LOGOUT_CALLBACK = 0x03;
    public final static int PLUGIN_PAY_CALLBACK = 0x04;
    public final static int PLUGIN_QUIT_CALLBACK = 0x05;
    public final static int PLUGIN_READ_FILE = 0x06;
    public final static int PLUGIN_OPEN_WEBVIEW = 0x07;
    public final static int PLUGIN_WEIBO_SHARE = 0x08;
    public final static int PLUGIN_SHARE_CALLBACK = 0x09;
    public final static int PLUGIN_OPEN_GAME_USER_CENTER = 0x0A;
    public final static int PLUGIN_SHOW_FLOAT_BTN = 0x0B;
    public final static int PLUGIN_HIDE_FLOAT_BTN = 0x0C;
    public final static int PLUGIN_OPEN_PAUSE_PAGE = 0x0D;
    public final static int PLUGIN_OPEN_EXIT_PAGE = 0x0E;
    public final static int PLUGIN_OPEN_FORUM = 0x0F;
    public final static int PLUGIN_ANTI_ADDITION = 0x10;
    public final static int PLUGIN_REAL_NAME_REGIST = 0x11;
    public final static int PLUGIN_SEND_SERVER_ID = 0x12;
    
    /**
     * The implicit no-argument Handler constructor binds to the calling thread's Looper, so this
     * object must be created on a thread that has one.
     */
    public UnityPluginHandler(Platform activity){
        this.activity = activity;
    }
    
    @Override  
    public void handleMessage(Message msg) {    
        super.handleMessage(msg);   
        String callback = null;
        String data = null;
        switch (msg.what){
        case PLUGIN_INIT_CALLBACK:
            callback = msg.getData().getString("callback");
            data = msg.getData().getString("data");
            sendMsgToUnity(callback, data);
            break;
        case PLUGIN_LOGIN_CALLBACK:
            callback = msg.getData().getString("callback");
            data = msg.getData().getString("data");
            sendMsgToUnity(callback, data);
            break;
        case PLUGIN_LOGOUT_CALLBACK:
            callback = msg.getData().getString("callback");
            data = msg.getData().getString("data");
            sendMsgToUnity(callback, data);
            break;
        case PLUGIN_SHARE_CALLBACK:
            callback = msg.getData().getString("callback");
            data = msg.getData().getString("data");
            sendMsgToUnity(callback, data);
            break;
        case PLUGIN_PAY_CALLBACK:
            callback = msg.getData().getString("callback");
            data = msg.getData().getString("data");
            sendMsgToUnity(callback, data);
            break;
        case PLUGIN_QUIT_CALLBACK:
            callback = msg.getData().getString("callback");
            data = msg.getData().getString("data");
            sendMsgToUnity(callback, data);
            break;
        // Codes 0x06 to 0x08 and 0x0A to 0x12 land here and are ignored, apart from the log line
        // below.
        default:
            break;
        }
        
        Log.d("Cookie", "sendToUnityHandler");
    }
    
    /**
     * Starts a fresh thread per call, so the handler's thread returns at once, and two deliveries
     * may reach the activity in either order. The middle argument passed to the activity is always
     * null.
     */
    public void sendMsgToUnity(String callback, String info){
        final String callbackFunc = callback;
        final String msg = info;
        Thread thread = new Thread(new Runnable(){

            @Override
            public void run() {
                activity.sendMsgToUnity(callbackFunc, null, msg);
            }});
        thread.start();
    }
}
