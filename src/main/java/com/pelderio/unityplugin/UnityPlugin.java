/*
 * Routes game calls to one channel-specific IUnityPlugin implementation that is chosen at runtime
 * by a channel id. getInstance creates the single UnityPlugin, and its constructor fills the
 * static channelMap, which maps ids to class names. initPlugin or initPluginInstanceSeprate then
 * loads the mapped class by reflection, stores the new object in the static unityPluginInstance
 * and hands it the Platform activity. Every other instance method forwards its arguments to that
 * stored object, so those methods must run after one of the init methods; before that, they only
 * log an error.
 */
package com.pelderio.unityplugin;

import android.util.Log;

import java.util.HashMap;

public class UnityPlugin {
    
    /**
     * Singleton slot that getInstance fills on first use; UnityPlugin has no instance fields, so
     * all of its shared state is static.
     */
    public static UnityPlugin unityPlugin = null;
    /**
     * The active channel implementation; each init call whose reflection steps succeed replaces
     * it, and every forwarding method checks it for null.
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
     * Private, so instances come only from getInstance, which builds one object and therefore
     * fills the map once. Each key must match the plugId given to the init methods. Each value
     * must name a class that implements IUnityPlugin and has an accessible no-argument
     * constructor, because the init methods cast the result of Class.newInstance.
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
     * Creates the object, and with it the channelMap entries, on the first call; later calls
     * return that same object.
     */
    public static UnityPlugin getInstance() {
        if(unityPlugin == null)
        {
            unityPlugin = new UnityPlugin();
        }
        return unityPlugin;
    }
    
    /**
     * Resolves plugId through channelMap and instantiates that class with its no-argument
     * constructor. It sets the activity before Init runs, then passes the id, credentials and
     * callback to Init. The parameters shadow the static fields of the same names, which stay
     * unchanged here. Reflection failures are only printed: if loading or construction fails,
     * unityPluginInstance keeps whatever it held before, and the caller gets no signal.
     */
    public void initPlugin(String plugId, String app_id, String app_key, String app_secret, Platform activity, String callback) {
        try {
            Class<?> pluginClass = Class.forName(channelMap.get(plugId));
            unityPluginInstance = (IUnityPlugin) pluginClass.newInstance();
            unityPluginInstance.setActivity(activity);
            unityPluginInstance.Init(plugId, app_id, app_key, app_secret, callback);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same lookup, construction and activity hand-off as initPlugin, but Init is not called here,
     * so the implementation ends up with only its activity set.
     */
    public void initPluginInstanceSeprate(String plugId, Platform activity) {
        try {
            Class<?> pluginClass = Class.forName(channelMap.get(plugId));
            unityPluginInstance = (IUnityPlugin) pluginClass.newInstance();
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
     * Pattern shared by every forwarding method below: call through when an implementation exists;
     * otherwise log "Plugin not inited" under tag Cookie and return, which drops the callback
     * string unused.
     */
    public void login(String callback) {
        if(unityPluginInstance != null) {
            unityPluginInstance.Login(callback);
        }
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void logout(String callback) {
        if(unityPluginInstance != null) {
            unityPluginInstance.Logout(callback);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    /**
     * data passes through unchanged; its format is whatever the active implementation's Pay
     * accepts.
     */
    public void pay(String data, String callback) {
        if(unityPluginInstance != null) {
            unityPluginInstance.Pay(data, callback);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void quit(String callback) {
        if(unityPluginInstance != null) {
            unityPluginInstance.Quit(callback);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
	
	public void OpenGameUserCenter(String callback) {
		 if(unityPluginInstance != null) {
            unityPluginInstance.OpenGameUserCenter(callback);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
	}
    
    public void showFloatBtn(String callback) {
        if(unityPluginInstance != null) {
            unityPluginInstance.showFloatBtn(callback);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void hideFloatBtn(String callback) {
        if(unityPluginInstance != null) {
            unityPluginInstance.hideFloatBtn(callback);
        } 
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void openPausePage(String callback){
        if(unityPluginInstance != null) {
            unityPluginInstance.openPausePage(callback);
        }
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void openExitPage(String callback){
        if(unityPluginInstance != null) {
            unityPluginInstance.openExitPage(callback);
        }
        else {
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void openForum(String callback){
        if(unityPluginInstance != null){
            unityPluginInstance.openForum(callback);
        }
        else{
            Log.e("Cookie", "Plugin not inited");
        }
    }

    /**
     * json and callback are forwarded as-is, and nothing is parsed at this layer.
     */
    public void requestAntiAddition(String json, String callback) {
        if(unityPluginInstance != null){
            unityPluginInstance.requestAntiAddition(json,callback);
        }
        else{
            Log.e("Cookie", "Plugin not inited");
        }

    }
    public void realNameRegist(String json, String callback){
        if(unityPluginInstance != null){
            unityPluginInstance.realNameRegist(json,callback);
        }
        else{
            Log.e("Cookie", "Plugin not inited");
        }
    }
    
    public void SendServerId(String svrId){
        if(unityPluginInstance != null){
            unityPluginInstance.SendServerId(svrId);
        }
        else{
            Log.e("Cookie", "Plugin not inited");
        }
    }
}
