/*
 * Collects analytics events from the host app, queues them, and uploads them from a polling loop
 * on the main thread. AddEvent fills in the device, channel and track id, stamps the event type
 * and track id onto the caller's JSON, and puts it on the MarkHelper queue. initStatistics starts
 * the polling runnable, which takes one item per tick and sends a JSONObject to sendStatus or a
 * JZBaseEntity to sendAdLog. sendStatus builds a sorted, MD5-signed query string, sends it as a
 * GET, and re-queues failed conversion events a limited number of times. Context, channel, track
 * id and oaid live on the shared singleton, and nothing leaves the queue until initStatistics has
 * run.
 */
package com.zensatra.statistics.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zensatra.statistics.ad.IJZOaidManager;
import com.zensatra.statistics.ad.JAdManagerHelper;
import com.zensatra.statistics.bean.JZBaseEntity;
import com.zensatra.statistics.sdk.http.AsyncHttpClient;
import com.zensatra.statistics.sdk.http.JsonObjectResponseHandler;
import com.zensatra.statistics.sdk.util.AppUtil;
import com.zensatra.statistics.sdk.util.HWTrackUtil;
import com.zensatra.statistics.sdk.util.PollingUtil;
import com.zensatra.statistics.sdk.util.SpUtil;
import com.zensatra.statistics.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JZStatisticsHelper {

    public String gameId;
    public String appId;
    public Context context;
    public String device;
    public String channelId;

    public String trackId;

    public String oaId="";
    /**
     * The handler is bound to the main looper, so every polling tick, and each send it starts, is
     * issued from the UI thread.
     */
    public final PollingUtil pollingUtil = new PollingUtil(new Handler(Looper.getMainLooper()));
    /**
     * Set by the first initStatistics call and never cleared, so any later call only logs and
     * returns.
     */
    private boolean initialised;

    public static volatile JZStatisticsHelper instance;

    public JZStatisticsHelper() {
    }

    /**
     * Keeps only the application context, so the helper never holds on to an Activity.
     */
    public JZStatisticsHelper(Context mContext) {
        this.context = mContext.getApplicationContext();
    }

    /**
     * Builds the shared instance lazily with double-checked locking; the volatile field stops
     * another thread from seeing a half-built object. The no-arg constructor leaves context null
     * until initStatistics or AddEvent sets it.
     */
    public static JZStatisticsHelper getInstance() {
        if (instance == null) {
            synchronized (JZStatisticsHelper.class) {
                if (instance == null) {
                    instance = new JZStatisticsHelper();
                }
            }
        }
        return instance;
    }

    public void initBunEntry(Context context) {
    }

    /**
     * 初始化
     */
    public void initStatistics(Context mContext, String gameId) {

        //判断是否多次初始化

        if (initialised) {

            Utils.logD("请勿多次初始化");
            return;
        }

        initialised = true;
        context = mContext.getApplicationContext();
        this.gameId = gameId;

        this.appId = Utils.getAppId(context,gameId);

        // Each tick takes at most one queued item, so upload throughput is bounded by the interval
        // passed here.
        Runnable runnable = getRunnable();
        pollingUtil.startPolling(runnable, 500, false);

    }

    private Runnable getRunnable(){
      return   new Runnable() {
            @Override
            public void run() {

                Object payload = MarkHelper.getInstance().deQueue();
                // A null payload means nothing was queued, so the tick does nothing.
                if (payload != null) {
                    // The runtime class name must match exactly, so a subclass of either type, or
                    // any other type, is dropped once it has been taken off the queue.
                    if ("org.json.JSONObject".equals(payload.getClass().getName())) {
                        JSONObject event = (JSONObject) payload;
                        sendStatus(event);
                    }

                    if ("com.zensatra.statistics.bean.JZBaseEntity".equals(payload.getClass().getName())) {
                        JZBaseEntity event = (JZBaseEntity) payload;
                        sendAdLog(event);
                    }
                }
            }
        };
    }

    public void msaOaid(Context context) {
        // Loads the optional oaid plugin by reflection, so the helper works when the class is
        // absent; in that case nothing happens.
        IJZOaidManager oaidManager = loadSysClass(context, "com.zensatra.sdk.msa.JZOAManager");
        if (oaidManager != null) {
            Utils.logD("初始化通讯院oaid");
            oaidManager.msaOaid(context);
        }
    }

    private IJZOaidManager loadSysClass(Context context, String name) {
        Class clazz = null;
        try {
            clazz = context.getClassLoader().loadClass(name);
        } catch (ClassNotFoundException e) {
            Utils.logD("msaOaid-plugin not exist");
        }
        if (clazz != null) {
            Utils.logD("msaOaid-plugin exist");
            try {
                // newInstance needs an accessible no-arg constructor; if it fails, the error is
                // printed and null is returned, so msaOaid skips the plugin.
                return (IJZOaidManager) clazz.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 设置渠道值
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setOaId(String oaId){
        this.oaId=oaId;
        // Saved under "jzoaid" so getOaId can fall back to it after a restart, when the field is
        // empty again.
        SpUtil.saveString("jzoaid",oaId);
    }

    @Deprecated
    public void setAppKey(String key) {
    }

    /**
     * 设置设备中保存的属性
     *
     * @param device
     */
    public void setDevice(String device) {
        this.device = device;
    }

    @Deprecated
    public void AddEvent(Context context, String eventName, Map<String, String> data) {
    }

    /**
     * 事件统计
     *
     * @param context
     * @param jsonObject
     */
    public void AddEvent(Context context, String eventName, JSONObject jsonObject) {

        // Lets AddEvent work before initStatistics by taking the application context from the
        // caller.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        // The device id is worked out once and then reused for every later event.
        if (Utils.isBlank(device)) {
            setDevice(Utils.getUniqueId(this.context));
        }

        // A "channel" key in one event replaces the shared channel, so it also affects the track
        // id lookup for later events.
        if(jsonObject.has("channel")){
            setChannelId(jsonObject.optString("channel"));
        }

        // For this channel the track id is looked up only while it is still blank, so the first
        // non-blank value is kept.
        if ("000054".equals(getChannelId()) && Utils.isBlank(getTrackId())) {
            String trackId = HWTrackUtil.getTrackId(this.context);
            if(Utils.isNotBlank(trackId)){
                setTrackId(trackId);
            }
        }

            // For this channel the track id is fetched on every event, and any non-blank value
            // replaces the current one.
            if ("000368".equals(getChannelId())) {
                String trackId = JAdManagerHelper.getInstance().getTrackId();
                if(Utils.isNotBlank(trackId)){
                    setTrackId(trackId);
                }
            }


        Utils.logD("通用事件：" + eventName);
        try {

            //获取b站渠道的附加参数
            String bilibiliAdInfo = AppUtil.getBilibiliAdInfo(this.context);
            // The extra field is added only when non-blank, so events without that data carry no
            // empty key.
            if (Utils.isNotBlank(bilibiliAdInfo)){
                jsonObject.put("bilibili_ext",bilibiliAdInfo);
            }

            jsonObject.put("event_type", eventName);
            // With a null track id, JSONObject.put removes the key instead of storing null.
            jsonObject.put("track_id", getTrackId());
            // The caller's own JSONObject is changed and queued, so later changes by the caller
            // show up in what is sent.
            MarkHelper.getInstance().enQueue(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传通用事件
     *
     * @param jsonObject
     */
    public void sendStatus(final JSONObject jsonObject) {

        // Objects without an event_type are dropped without a log message.
        if (!jsonObject.has("event_type")) {
            return;
        }

        String eventType = null;
        try {
            eventType = jsonObject.getString("event_type");

            // The oaid is filled in at send time, so a value that became available after AddEvent
            // is still used. If getOaId returns "", the key is later left out of the query because
            // blank values are skipped.
            if(!jsonObject.has("oaid") || Utils.isBlank(jsonObject.getString("oaid"))){
                jsonObject.put("oaid", getOaId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String reportParams = getConversionParams(jsonObject);
        // A null result comes from a null or empty object, or from an encoding failure.
        if (Utils.isBlank(reportParams)){
            Utils.logD("无请求参数，请检查");
            return;
        }

        String url;
        // The four conversion types get the type added to the conversion URL (for example "pay"
        // gives getConversionUrl() + "pay"); every other type goes to the common log URL.
        if ("active".equals(eventType) || "login".equals(eventType) || "pay".equals(eventType) || "register".equals(eventType)){
            url=Utils.getConversionUrl()+eventType;
        }else{
            url=Utils.getCommonLogUrl();
        }

        JsonObjectResponseHandler handler = new JsonObjectResponseHandler() {
            @Override
            public void onSuccess(String responseBody) {

                Utils.logD("report-success");

            }

            @Override
            public void onFailure(Throwable error) {

                try {
                    // Only conversion events are retried; other failed events are lost.
                    if ("active".equals(jsonObject.getString("event_type")) || "login".equals(jsonObject.getString("event_type"))|| "pay".equals(jsonObject.getString("event_type")) || "register".equals(jsonObject.getString("event_type"))){

                        // "times" counts retries and becomes part of the query and signature on
                        // the next send. The first failure stores 1, and later failures store 2, 3
                        // and 4. When 4 is stored, the next failure computes 5, which is not below
                        // 5, so the event is dropped after five sends in total.
                        int times = 1;
                        if (jsonObject.has("times")) {
                            times = jsonObject.getInt("times") + 1;
                        }

                        if (times<5){
                            jsonObject.put("times",times);
                            MarkHelper.getInstance().enQueue(jsonObject);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        new AsyncHttpClient().get(url + "?" + reportParams, handler);
    }

    /**
     * 获取请求参数
     *
     * @param jsonObject
     * @return
     */
    public String getConversionParams(JSONObject jsonObject) {

        // Returns null for a null or empty object, which sendStatus treats as blank and does not
        // send.
        if (jsonObject == null || jsonObject.length() == 0) {
            return null;
        }

        // The TreeMap sorts the keys, so the signed string is the same whatever order the JSON
        // keys are in.
        TreeMap<String, String> treeMap = new TreeMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                treeMap.put(key, jsonObject.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        StringBuilder sb = new StringBuilder();
        StringBuilder key = new StringBuilder();

        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            // Blank values are left out of both the query and the signed string, so the receiving
            // side must skip them the same way for the signature to match.
            if (Utils.isNotBlank(entry.getValue())) {
                try {
                    // The query uses URL-encoded values, but the signed string below uses the raw
                    // values. For example, {"a":"x y","event_type":"pay"} gives the query
                    // "a=x+y&event_type=pay&" and signs "a=x y&event_type=pay&key=…".
                    sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
                key.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }

        key.append("key=").append("YOUR_SIGN_KEY");
        String sign = Utils.stringToMd5(key.toString());

        // The query already ends with "&", so the signature is added as the last parameter.
        return sb + "sign=" + sign;

    }

    /**
     * 获取appid
     *
     * @return
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 获取context
     *
     * @return
     */
    public Context getContext() {
        return context;
    }

    /**
     * 设置appid
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取渠道值
     *
     * @return
     */
    public String getChannelId() {
        return channelId;
    }



    /**
     * 获取设备值
     *
     * @return
     */
    public String getDevice() {
        return device;
    }

    /**
     * 获取唯一值
     *
     * @return
     */
    @Deprecated
    public String getUniqueId() {
        // Returns "" before a context exists instead of passing null to Utils.
        if(context == null){
            return "";
        }
        return Utils.getUniqueId(context);
    }

    /**
     * 获取唯一值
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getUniqueId(Context context) {
        return Utils.getUniqueId(context);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * 设备信息
     *
     * @return
     */
    @Deprecated
    public String getAndroidId() {

        return "unknown";
    }

    /**
     * 设备主版本
     *
     * @return
     */
    @Deprecated
    public String getBuild() {

        return Build.ID;
    }

    /**
     * 设备类型
     *
     * @return
     */
    @Deprecated
    public String getDevice_type() {

        return Build.MODEL;
    }

    /**
     * SnCode
     *
     * @return
     */
    @Deprecated
    public String getSnCode() {

        return "unknown";
    }

    /**
     * os 版本
     *
     * @return
     */
    @Deprecated
    public String getOs_version() {

        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 系统
     *
     * @return
     */
    @Deprecated
    public String getos() {

        return "android";
    }

    /**
     * mac地址
     *
     * @return
     */
    @Deprecated
    public String getMac() {

        return "unknown";
    }

    /**
     * 手机设备码
     *
     * @return
     */
    @Deprecated
    public String getImei() {

        return "unknown";
    }


    public String getOaId() {
        // Looks for the oaid in this order: the field, then the ad helper (copied into the field),
        // then the stored preference (not copied), and otherwise "". A value is used only if
        // Utils.checkOaid accepts it.
        if(Utils.checkOaid(oaId)){
            return oaId;
        }

        String adSdkOaid = JAdManagerHelper.getInstance().getOaId();
        if(Utils.checkOaid(adSdkOaid)){
            oaId=adSdkOaid;
            return oaId;
        }

        String spOaid = SpUtil.getString("jzoaid");
        if(Utils.checkOaid(spOaid)){
            return spOaid;
        }

        return "";
    }

    @Deprecated
    public String getOaid() {
        return getOaId();
    }

    public void sendAdLog(JZBaseEntity entity) {

        if (entity != null) {

            HashMap<String, String> paramsMap = new HashMap<>();
            // The entity's channel is sent twice, under both "ad_channel" and "channel".
            paramsMap.put("ad_channel", entity.getChannel());
            //事件名称
            paramsMap.put("event", entity.getEvent());
            //值
            paramsMap.put("value", entity.getValue());
            paramsMap.put("device", entity.getDevice());
            paramsMap.put("appid", entity.getAppid());
            paramsMap.put("format_value", entity.getFormat_value());
            paramsMap.put("pay_result", entity.getPay_result());
            paramsMap.put("oaid", entity.getOaid());
            paramsMap.put("imei", entity.getImei());
            //游戏id
            paramsMap.put("game_id", entity.getGame_id());
            paramsMap.put("channel", entity.getChannel());
            paramsMap.put("media", entity.getMedia());
            paramsMap.put("check_uid", entity.getCheck_uid());

            AsyncHttpClient httpClient = new AsyncHttpClient();

            // Failures are only logged; unlike conversion events, ad logs are never re-queued.
            JsonObjectResponseHandler handler = new JsonObjectResponseHandler() {
                @Override
                public void onSuccess(String responseBody) {
                    Utils.logD("ad-plugin-event-name:" + entity.getEvent());
                }

                @Override
                public void onFailure(Throwable error) {

                    Utils.logD("plugin-log-error");
                }
            };
            // Sent as a POST with the map as parameters, not as a signed query string like
            // sendStatus.
            httpClient.post(Utils.getAdPluginLogUrl(), paramsMap, handler);

        }

    }


    /**
     * 获取统计区块内容
     *
     * @param key 前缀
     * @return
     */
    public String getAssetsConfigValue(String key) {

        // Returns "" rather than null for a blank key, a missing context or missing config, so
        // callers need no null check.
        if (Utils.isBlank(key)) {
            return "";
        }

        if(context == null){
            return "";
        }

        String assetsConfig = AppUtil.getAssetsConfig(context, key);
        if (Utils.isNotBlank(assetsConfig)) {
            return assetsConfig;
        }
        return "";
    }

    /**
     * 获取统计区块内容
     *
     * @param key 前缀
     * @return
     */
    public String getAssetsConfigValue(Context context,String key) {

        // Same as the overload above but uses the given context, so it works before the helper has
        // a context of its own.
        if (Utils.isBlank(key)) {
            return "";
        }

        if(context == null){
            return "";
        }

        String assetsConfig = AppUtil.getAssetsConfig(context, key);
        if (Utils.isNotBlank(assetsConfig)) {
            return assetsConfig;
        }
        return "";
    }

    /**
     * 设置trackId
     */

    public void setTrackId(String trackId){
        this.trackId=trackId;
    }
    public String getTrackId(){
        return trackId;
    }

}
