package com.pelderio.unityplugin;

import android.util.Log;

import java.util.HashMap;

/**
 * Facade that picks one channel plugin by id at runtime and forwards every call to it; there is
 * one shared instance, reached through getInstance.
 */
public class UnityPlugin {
    
    public static UnityPlugin unityPlugin = null;
    /**
     * The single active channel plugin. It stays null until initPlugin or
     * initPluginInstanceSeprate succeeds, and every forwarding method checks it.
     */
    public static IUnityPlugin unityPluginInstance = null;
    // channel id -> fully qualified class name of the channel's IUnityPlugin implementation
    public static HashMap<String, String> channelMap = new HashMap<String, String>();
    
    public static String gameObj = "";
    public static String shareGameObj = "";
    
    public static String app_id = "";
    public static String app_key = "";
    public static String app_secret = "";
    
    
    /**
     * The channel table is filled only here, so channelMap stays empty until getInstance has been
     * called once.
     */
    private UnityPlugin() {
                channelMap.put("txwy", "com.pelderio.txwyunityplugin.TxwyPlugin");
                channelMap.put("kingsoft", "com.pelderio.kingsoftunityplugin.KingsoftPluginActivity");
                channelMap.put("msdk", "com.pelderio.msdkunityplugin.MSDKPluginActivity");
                channelMap.put("p91", "com.pelderio.p91unityplugin.P91PluginActivity");
                channelMap.put("p360", "com.pelderio.p360unityplugin.P360PluginActivity");
                channelMap.put("xiaomi", "com.pelderio.xiaomiplugin.XiaoMiPluginActivity");
                channelMap.put("oppo", "com.Phantom.huoying.nearme.gamecenter.OppoPluginActivity");
                channelMap.put("lenovo", "com.pelderio.lenovounityplugin.LenovoPluginActivity");
                channelMap.put("BaiduDk", "com.pelderio.baidudkunityplugin.BaiduDkPluginActivity");
                channelMap.put("wdj", "com.pelderio.wdjunityplugin.WDJUnityPluginActivity");
                channelMap.put("downjoy", "com.pelderio.downjoyuntiyplugin.DownjoyPluginActivity");
                channelMap.put("txwynaruto", "com.pelderio.txwyplugin.TxwyPluginActivity");
                channelMap.put("anzhi", "com.pelderio.anzhiunityplugin.AnzhiUnityPluginActivity");
                channelMap.put("huawei", "com.pelderio.huaweiunityplugin.HuaweiUnityPluginActivity");
                channelMap.put("meizu", "com.pelderio.meizuunityplugin.MeizuUnityPluginActivity");
                channelMap.put("vivo", "com.pelderio.vivounityplugin.VivoUnityPluginActivity");
                channelMap.put("kudong", "com.pelderio.kudongunityplugin.KudongUnityPluginActvity");
                channelMap.put("baidu", "com.pelderio.baiduunityplugin.BaiduUnityPluginActivity");
                channelMap.put("youlong", "com.pelderio.yxgameunityplugin.YXGameActivity"); 
                channelMap.put("lenovonew", "com.pelderio.lenovonewunityplugin.LenovoNewPluginActivity");
                channelMap.put("youku", "com.pelderio.youkuunityplugin.YoukupluginActivity");
                channelMap.put("rodcell", "com.pelderio.rodcellunityplugin.RodcellMainActivity");
                channelMap.put("baiduduoku", "com.pelderio.baiduduokuplugin.BaiduduokuMainActivity");
                channelMap.put("gump","com.pelderio.gumpunityplugin.GumpUnityPluginActivity");
        
    }
    
    /**
     * Lazy creation with no locking. Two threads calling at the same moment could each build an
     * instance, though both would put the same entries into channelMap.
     */
    public static UnityPlugin getInstance() {
        if(unityPlugin == null)
        {
            unityPlugin = new UnityPlugin();
        }
        return unityPlugin;
    }
    
    /**
     * The parameters app_id, app_key and app_secret hide the static fields of the same names, and
     * those fields are never assigned here.
     */
    public void initPlugin(String plugId, String app_id, String app_key, String app_secret, Platform activity, String objectName) {
        try {
            // An unknown plugId makes channelMap.get return null, so Class.forName throws
            // NullPointerException, which the catch clauses below do not handle. A mapped but
            // absent class only logs a stack trace and leaves unityPluginInstance as it was.
            Class<?> class1 = Class.forName(channelMap.get(plugId));
            // The class needs a public no-argument constructor and must implement IUnityPlugin, or
            // the cast throws ClassCastException.
            unityPluginInstance = (IUnityPlugin) class1.newInstance();
            // The activity is set before Init so the plugin has it during initialisation.
            unityPluginInstance.setActivity(activity);
            unityPluginInstance.Init(plugId, app_id, app_key, app_secret, objectName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same loading as initPlugin but without calling Init, for callers that start the SDK
     * separately.
     */
    public void initPluginInstanceSeprate(String plugId, Platform activity) {
        try {
            Class<?> class1 = Class.forName(channelMap.get(plugId));
            unityPluginInstance = (IUnityPlugin) class1.newInstance();
            unityPluginInstance.setActivity(activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Every forwarder below does the same thing: when no plugin is loaded it only logs under the
     * tag "Cookie", so the call is dropped and no callback reaches the caller.
     */
    public void login(String str) {
        if(unityPluginInstance != null) {
            unityPluginInstance.Login(str);
        }
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void logout(String str) {
        if(unityPluginInstance != null) {
            unityPluginInstance.Logout(str);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void pay(String data, String str) {
        if(unityPluginInstance != null) {
            unityPluginInstance.Pay(data, str);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void quit(String str) {
        if(unityPluginInstance != null) {
            unityPluginInstance.Quit(str);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
	
	public void OpenGameUserCenter(String str) {
		 if(unityPluginInstance != null) {
            unityPluginInstance.OpenGameUserCenter(str);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
	}
    
    public void showFloatBtn(String str) {
        if(unityPluginInstance != null) {
            unityPluginInstance.showFloatBtn(str);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void hideFloatBtn(String str) {
        if(unityPluginInstance != null) {
            unityPluginInstance.hideFloatBtn(str);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void openPausePage(String str){
        if(unityPluginInstance != null) {
            unityPluginInstance.openPausePage(str);
        }
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void openExitPage(String str){
        if(unityPluginInstance != null) {
            unityPluginInstance.openExitPage(str);
        }
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void openForum(String str){
        if(unityPluginInstance != null){
            unityPluginInstance.openForum(str);
        }
        else{
            Log.e("Cookie", "Plugin not inited");
        }
    }

    public void requestAntiAddition(String str1, String str2) {
        if(unityPluginInstance != null){
            unityPluginInstance.requestAntiAddition(str1,str2);
        }
        else{
            Log.e("Cookie", "Plugin not inited");
        }

    }
    public void realNameRegist(String str1, String str2){
        if(unityPluginInstance != null){
            unityPluginInstance.realNameRegist(str1,str2);
        }
        else{
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void SendServerId(String str1){
        if(unityPluginInstance != null){
            unityPluginInstance.SendServerId(str1);
        }
        else{
            Log.e("Cookie", "Plugin not inited");
        }
    }
}
