/*
 * Collects game lifecycle calls (activation, registration, login, role creation, payment and
 * custom events) and forwards each one two ways: as an event to JZStatisticsHelper, and to
 * JZAdSendService. Both the statistics and the ad paths usually get a copy of the caller's map
 * with blank values removed, though register, createGameRole and pay hand the statistics event the
 * unfiltered map. The class holds shared state for the app: context, game, channel and app ids,
 * device id, OAID, and local and remote configuration. A single shared instance is reached through
 * getInstance. Callers must run onCreate first to set the context and configuration, then init to
 * load device information. Until init succeeds, most reporting methods log a message and do
 * nothing.
 */
package com.zensatra.statistics.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.zensatra.statistics.sdk.JZStatisticsHelper;
import com.zensatra.statistics.sdk.http.AsyncHttpClient;
import com.zensatra.statistics.sdk.http.JsonObjectResponseHandler;
import com.zensatra.statistics.sdk.model.DeviceInfo;
import com.zensatra.statistics.sdk.repackage.woo.oaid.DeviceID;
import com.zensatra.statistics.sdk.repackage.woo.oaid.IGetter;
import com.zensatra.statistics.sdk.util.AppUtil;
import com.zensatra.statistics.sdk.util.DateUtil;
import com.zensatra.statistics.sdk.util.SpUtil;
import com.zensatra.statistics.sdk.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JAdManagerHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile JAdManagerHelper adManagerHelper;

    //组件配置
    public RuleConfBean confBean;
    public IJZAdManager jzAdManager;

    public String device;
    public DeviceInfo deviceInfoObj;
    /**
     * Device info map filled by init. Reporting methods treat a null value here as "init not
     * called" and stop.
     */
    public Map<String, Object> baseDeviceInfo;
    public Context context;
    public boolean debug;
    public String checkUid;
    public String userId;
    public String channelId;
    public String appId;
    public String trackId;
    public JSONObject baseData;
    public String gameId;
    /**
     * Starts empty and is filled by setOaId, which also persists it. getOaId falls back to the
     * stored copy while this field is not valid.
     */
    public String oaId = "";
    /**
     * Configuration fetched from the server by loadRemoteAsync. It is held apart from confBean,
     * the local one.
     */
    public RuleConfBean remoteConfig;

    /**
     * Names the preference store for the duplicate-order set. pay passes the same name as a
     * literal rather than reading this field.
     */
    public final String spaceKey;

    /**
     * The no-argument constructor, which getInstance uses, leaves context null; onCreate or
     * setContext must supply it.
     */
    public JAdManagerHelper() {
        spaceKey = "jzyx_order_list";
    }

    public JAdManagerHelper(Context context) {
        spaceKey = "jzyx_order_list";
        // Keeps only the application context, so a passed-in Activity is not retained.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking: the unsynchronized null test avoids taking the lock once the
     * instance exists, and the second test inside the lock stops two threads from both creating
     * one.
     */
    public static JAdManagerHelper getInstance() {
        if (adManagerHelper == null) {
            synchronized (JAdManagerHelper.class) {
                if (adManagerHelper == null) {
                    adManagerHelper = new JAdManagerHelper();
                }
            }
        }
        return adManagerHelper;
    }

    /**
     * Builds the common fields sent with every statistics event. Before a context is set it
     * returns an empty object. With org.json, put with a null value removes the key, so a null
     * gameId or channelId leaves that key out entirely.
     */
    private JSONObject getBaseData() {
        JSONObject jsonObject = new JSONObject();
        if (context == null) {
            return jsonObject;
        }
        try {
            jsonObject.put("log_version", "v2");
            jsonObject.put("game_id", this.gameId);
            jsonObject.put("channel", this.channelId);
            jsonObject.put("appid", this.appId);
            jsonObject.put("check_uid", this.checkUid);
            jsonObject.put("device", this.device);
            jsonObject.put("package_name", Utils.getPackageName(context));
            jsonObject.put("package_version", Utils.getPackVersion(context));
            jsonObject.put("lib_version", "2.2.6");
            jsonObject.put("imei", Utils.getDeviceImei(context));
            // Reads through getOaId, so an OAID saved in an earlier run is sent even while this
            // run's lookup is still pending.
            jsonObject.put("oaid", this.getOaId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Setup order matters here: device info is loaded before the baseDeviceInfo gate, the device
     * id falls back to a generated unique id, the OAID lookup starts, the ad sender is initialised
     * with the activity, and remote config is requested last. Both the OAID lookup and the config
     * request finish asynchronously.
     */
    public void init(Activity activity) {
        if (context == null) {
            Utils.logD("context -init- null");
            return;
        }
        // Runs only once per instance, so the device info map captured on the first successful
        // init is reused.
        if (deviceInfoObj == null) {
            deviceInfoObj = DeviceInfo.getInstance(context);
            setDeviceInfoObj(deviceInfoObj);
            setBaseDeviceInfo(deviceInfoObj.getDeviceInfo());
        }
        // If DeviceInfo gave no map, init stops before the OAID and ad sender steps, and every
        // later reporting call is refused.
        if (baseDeviceInfo == null) {
            Utils.logD("请检查接入");
            return;
        }
        if (Utils.isBlank(device)) {
            setDevice(Utils.getUniqueId(this.context));
        }
        sysOaid(this.context);
        JZAdSendService.getInstance(this.context).init(activity);
        loadRemoteAsync();

    }

    /**
     * 异步，请求接口获取远程配置
     */
    private void loadRemoteAsync() {
        // Skips the request when appId is not numeric or is "0", for example before
        // onCreate(context, game, channel) has worked out an appId.
        if (!Utils.checkStrIsNum(appId) || "0".equals(appId)) {
            Utils.logD("remote not found. appid 0");
            return;
        }
        // Reads configuration from the shared instance, not from this one, so it depends on
        // onCreate having run on the singleton.
        RuleConfBean confBean = JAdManagerHelper.getInstance().getConfBean();
        if (confBean == null) {
            return;
        }
        String ad_channel = confBean.getAd_channel();
        if (Utils.isBlank(ad_channel)) {
            return;
        }
        //key标识信息
        String confKey = Utils.stringToMd5(appId + ad_channel);
        AsyncHttpClient client = new AsyncHttpClient();
        String uri = Utils.getReportHost() + "config/adload/" + appId;
        // Short connect timeout so a slow config server does not hold the request for long. A
        // failure only logs, and remoteConfig stays unchanged.
        client.setConnectionTimeout(500);
        Map<String, String> params = new HashMap<>();
        params.put("channel", channelId);
        params.put("app_id", appId);
        params.put("ad_channel", ad_channel);
        client.post(uri, params, new JsonObjectResponseHandler() {
            public void onFailure(Throwable error) {
                Utils.logD("remote not found");
            }

            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A response without a "data" field leaves remoteConfig unchanged. Malformed
                    // JSON is caught and only printed.
                    if (jsonObject.has("data")) {
                        String responseData = jsonObject.getString("data");
                        setRemoteConfig(AppUtil.conversionConfWithStr(responseData, confKey));
                        Utils.logD("remote config succeed");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取系统oaid
     */
    private void sysOaid(Context context) {
        // A valid OAID, held in memory or stored from an earlier run, skips the system lookup.
        // Writing it back through setOaId also puts it in the field and the preference store.
        if (Utils.checkOaid(this.getOaId())) {
            Utils.logD("jz-statistics: " + "true" + "\ngame: " + gameId + "\nappId: " + appId + "\ndevice: " + device + "\noaid: " + getOaId() + "\n");
            setOaId(this.getOaId());
            return;
        }
        // The callback may arrive later. Until then getOaId returns whatever is stored, or "".
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                Utils.logD("jz-statistics: " + "true" + "\ngame: " + gameId + "\napp_id: " + appId + "\ndevice: " + device + "\ncheck_uid: " + checkUid + "\noaid: " + result + "\n");
                setOaId(result);
                // Also hands the result to the statistics helper, so both components report the
                // same OAID.
                JZStatisticsHelper.getInstance().setOaId(result);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                // If the system lookup fails, the statistics helper's own route is tried instead.
                // That route does not update this class's oaId directly.
                msaOaid();
            }
        });
    }

    /**
     * MSA获取oaid
     */
    private void msaOaid() {
        JZStatisticsHelper.getInstance().msaOaid(this.context);
    }

    /**
     * 注册接口
     */
    public void register(Map<String, String> userParams) {
        if (context == null || baseDeviceInfo == null) {
            Utils.logD("请调用init接口");
            return;
        }
        if (!(userParams.containsKey("userid"))) {
            Utils.logD("请传入userid");
            return;
        }
        this.setUserId(userParams.get("userid"));

        Map<String, String> mParams = new HashMap<>();
        // The ad sender gets only non-blank values. The statistics event below merges the
        // unfiltered userParams.
        for (Map.Entry<String, String> entry : userParams.entrySet()) {
            if (Utils.isNotBlank(entry.getValue())) {
                mParams.put(entry.getKey(), entry.getValue());
            }
        }

        JSONObject jsonObject = this.getBaseData();
        try {
            Utils.mergeJSONObject(new JSONObject(userParams), jsonObject);
            // Copies channel and userid under the server's field names channel_id and channel_uid.
            // The status URL below reads both names.
            if (jsonObject.has("channel")) {
                jsonObject.put("channel_id", jsonObject.get("channel"));
            }
            if (jsonObject.has("userid")) {
                jsonObject.put("channel_uid", jsonObject.get("userid"));
            }
            // getString throws JSONException if userid, game_id, channel or channel_id is missing.
            // The catch then skips both the status query and the register event.
            int reportTime = AppUtil.getChannelUidReportTime(this.context, jsonObject.getString("userid"));
            int nowTime = DateUtil.dateToStamp(new Date());
            // 未上报过或距上次上报超过30天时查询用户状态
            if (reportTime == 0 || nowTime - reportTime > (60 * 60 * 24 * 30)) {
                // Unique key for the user across game and channel; game "101", channel "7" and
                // userid "u1" give "101_7_u1".
                String channelUidOnly = jsonObject.getString("game_id") + "_" + jsonObject.getString("channel") + "_" + jsonObject.getString("userid");
                AsyncHttpClient client = new AsyncHttpClient();
                String uri = Utils.getReportHost() + "channel/user/status?channel_uid_only="
                        + channelUidOnly + "&game_id=" + gameId + "&channel_id=" + jsonObject.getString("channel_id") + "&channel_uid=" + jsonObject.getString("channel_uid") + "&appid=" + this.getAppId();
                // The query runs in the background while the statistics event below is sent right
                // away, in no fixed order relative to it.
                client.setConnectionTimeout(500);
                client.get(uri, new JsonObjectResponseHandler() {
                    public void onFailure(Throwable error) {
                        Utils.logD("service  fail");
                    }

                    public void onSuccess(String data) {
                        if ("0".equals(data)) {
                            JZAdSendService.getInstance(JAdManagerHelper.this.context).register(mParams);
                            Utils.logD("新用户注册");
                        }
                        // The timestamp is saved after any successful reply, new user or not, so
                        // the check waits 30 days. After a failure nothing is saved, and the next
                        // register call queries again.
                        AppUtil.saveChannelUidReportTime(JAdManagerHelper.this.context, getUserId(), DateUtil.dateToStamp(new Date()));
                    }
                });
            }
            // Device info is merged only after the status query has read its fields.
            Utils.mergeJSONObject(new JSONObject(baseDeviceInfo), jsonObject);
            JZStatisticsHelper.getInstance().AddEvent(context, "register", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 登录接口
     * @param userParams
     */
    public void login(Map<String, String> userParams) {
        // Every listed key must be present, but a key may map to a blank value. Such values are
        // dropped from the ad map yet stay in the statistics event.
        if (context == null || baseDeviceInfo == null) {
            Utils.logD("请调用init接口");
            return;
        }
        if (!(userParams.containsKey("userid"))) {
            Utils.logD("请传入渠道账号ID:userid");
            return;
        }
        // userId is updated even when a later required-key check makes login return early.
        this.setUserId(userParams.get("userid"));
        if (!(userParams.containsKey("char_name"))) {
            Utils.logD("请传入角色名:char_name");
            return;
        }
        if (!(userParams.containsKey("server_id"))) {
            Utils.logD("请传入服务器ID:server_id");
            return;
        }
        if (!(userParams.containsKey("level"))) {
            Utils.logD("请传入游戏等级:level");
            return;
        }
        if (!(userParams.containsKey("vip_level"))) {
            Utils.logD("请传入:vip_level");
            return;
        }
        if (!(userParams.containsKey("fight"))) {
            Utils.logD("请传入战力:fight");
            return;
        }
        if (!(userParams.containsKey("gold"))) {
            Utils.logD("请传入游戏货币余额（非付费）:gold");
            return;
        }
        if (!(userParams.containsKey("diamond_amount"))) {
            Utils.logD("请传入钻石/元宝余额（付费):diamond_amount");
            return;
        }
        Map<String, String> mParams = new HashMap<>();
        for (Map.Entry<String, String> entry : userParams.entrySet()) {
            if (Utils.isNotBlank(entry.getValue())) {
                mParams.put(entry.getKey(), entry.getValue());
            }
        }

        JSONObject jsonObject = this.getBaseData();
        try {
            Utils.mergeJSONObject(new JSONObject(userParams), jsonObject);
            // Unlike createGameRole and pay, login adds the device info map to its statistics
            // event.
            Utils.mergeJSONObject(new JSONObject(baseDeviceInfo), jsonObject);
            JZStatisticsHelper.getInstance().AddEvent(context, "login", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try block, so the ad sender is told of the login even if building the
        // statistics event failed.
        JZAdSendService.getInstance(context).login(mParams);
    }

    /**
     * Calls onCreate(context) first so the context exists for the calls after it. Because that
     * call can return early when local config is missing, game, channel and ids are still set
     * either way. appId is derived from gameId, so gameId must be assigned first.
     */
    public void onCreate(Context context, String game, String channel) {
        this.onCreate(context);
        JZStatisticsHelper.getInstance().initStatistics(context, game);
        this.gameId = game;
        this.channelId = channel;
        this.checkUid = Utils.getCheckUid(context);
        this.appId = Utils.getAppId(context, gameId);
    }

    public void onCreate(Context context) {
        this.context = context.getApplicationContext();
        // Without a local configuration file, no ad manager is loaded, confBean stays null, and
        // loadRemoteAsync will later skip its request.
        RuleConfBean bean = AppUtil.getAppConfig(this.context);
        if (bean == null) {
            Utils.logD("组件配置文件不存在");
            return;
        }
        this.setConfBean(bean);
        JZAdLoadService adLoadService = new JZAdLoadService(this.context, bean.getAd_channel(), false);
        // The ad sender is loaded only when the load service produced a manager for the configured
        // ad channel.
        if (adLoadService.getAdManager() != null) {
            this.setJzAdManager(adLoadService.getAdManager());
            JZAdSendService.getInstance(this.context).load(this.context, this.getJzAdManager());
        }
        Utils.logD("ad-plugin-" + bean.getAd_channel() + "-succeed");
    }

    public void onResume() {
        if (context == null) {
            Utils.logD("ad组件未初始化-event");
        }
        // Always forwards to JZAdSendService, even after logging that the context is null.
        JZAdSendService.getInstance(context).onResume();
    }


    /**
     * Passes permission results on to the ad sender once a context exists, so it can react to
     * permissions it requested.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.context == null) {
            return;
        }
        JZAdSendService.getInstance(context)
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void createGameRole(Map<String, String> roleParams) {

        if (context == null || baseDeviceInfo == null) {
            Utils.logD("请调用init接口");
            return;
        }
        if (!(roleParams.containsKey("char_id"))) {
            Utils.logD("请传入角色ID：char_id");
            return;
        }
        if (!(roleParams.containsKey("char_name"))) {
            Utils.logD("请传入角色名称：char_name");
            return;
        }
        if (!(roleParams.containsKey("channel_uid"))) {
            Utils.logD("请传入channel_uid：channel_uid");
            return;
        }
        // channel_uid must be present and also non-blank, a stricter rule than the other required
        // keys here.
        if (Utils.isBlank(roleParams.get("channel_uid"))) {
            Utils.logD("请传入有效的channel_uid");
            return;
        }

        Map<String, String> mParams = new HashMap<>();
        for (Map.Entry<String, String> entry : roleParams.entrySet()) {
            if (Utils.isNotBlank(entry.getValue())) {
                mParams.put(entry.getKey(), entry.getValue());
            }
        }

        JSONObject jsonObject = this.getBaseData();
        try {
            Utils.mergeJSONObject(new JSONObject(roleParams), jsonObject);
            // The statistics event carries base data and role fields but not the device info map.
            JZStatisticsHelper.getInstance().AddEvent(context, "create_role", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JZAdSendService.getInstance(context).createGameRole(mParams);
    }

    // pay
    public void pay(Map<String, String> payParams) {
        if (context == null || baseDeviceInfo == null) {
            Utils.logD("请调用init接口");
            return;
        }
        // Checks run from cheap to costly: required keys first, then amount and order-number
        // format, then the persisted duplicate check. Only after all pass are the statistics and
        // ad reports sent.
        if (!(payParams.containsKey("amount"))) {
            Utils.logD("请传入上报金额");
            return;
        }
        if (!(payParams.containsKey("userid"))) {
            Utils.logD("请传入userid");
            return;
        }

        if (!Utils.checkStrIsNum(payParams.get("amount"))) {
            Utils.logD("上传金额有误");
            return;
        }
        if (!(payParams.containsKey("userid"))) {
            Utils.logD("请传入渠道账号ID:userid");
            return;
        }
        if (!(payParams.containsKey("char_name"))) {
            Utils.logD("请传入角色名:char_name");
            return;
        }
        if (!(payParams.containsKey("server_id"))) {
            Utils.logD("请传入服务器ID:server_id");
            return;
        }
        if (!(payParams.containsKey("level"))) {
            Utils.logD("请传入游戏等级:level");
            return;
        }
        if (!(payParams.containsKey("vip_level"))) {
            Utils.logD("请传入:vip_level");
            return;
        }
        if (!(payParams.containsKey("product_id"))) {
            Utils.logD("请传入购买物品ID:product_id");
            return;
        }
        if (!(payParams.containsKey("cp_order"))) {
            Utils.logD("请传入游戏订单号:cp_order");
            return;
        }
        if (!Utils.checkOrderNo(payParams.get("cp_order"))) {
            Utils.logD("游戏订单号:cp_order 有误:" + payParams.get("cp_order"));
            return;
        }
        //判断订单，是否上报
        String userCporder = payParams.get("userid") + "-" + payParams.get("cp_order");
        Set<String> orderSet = SpUtil.getDataSet("jz_cp_order", "jzyx_order_list");
        if (orderSet.contains(userCporder)) {
            Utils.logD("重复订单*****！！！！！" + userCporder);
            return;
        }
        // Caps the stored set. A set of 51 entries is wiped before the new order is added, leaving
        // 1; at 50 it simply grows to 51. After a wipe, earlier orders are no longer detected as
        // duplicates.
        if (orderSet.size() > 50) {
            SpUtil.clearDataSet("jz_cp_order", "jzyx_order_list");
            orderSet = new HashSet<>();
        }
        orderSet.add(userCporder);
        // The order is recorded before reporting, so a repeat call is rejected even if this report
        // later fails.
        SpUtil.putDataSet("jz_cp_order", orderSet, "jzyx_order_list");

        JSONObject jsonObject = this.getBaseData();
        try {
            Utils.mergeJSONObject(new JSONObject(payParams), jsonObject);
            JZStatisticsHelper.getInstance().AddEvent(context, "pay", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // amount already passed checkStrIsNum and is parsed to an Integer for the ad sender. The
        // statistics event keeps the original string.
        Integer amount = Integer.parseInt(payParams.get("amount"));
        JZAdSendService.getInstance(context).pay(amount);
    }

    /**
     * 激活,传入参数:字典
     */
    public void active(Map<String, String> params) {

        if (context == null || baseDeviceInfo == null) {
            Utils.logD("请调用init接口");
            return;
        }
        if (Utils.isBlank(device)) {
            setDevice(Utils.getUniqueId(context));
        }
        if (Utils.isNotBlank(params.get("channel"))) {
            this.setChannelId(params.get("channel"));
        }
        Map<String, String> mParams = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (Utils.isNotBlank(entry.getValue())) {
                mParams.put(entry.getKey(), entry.getValue());
            }
        }
        JSONObject jsonObject = this.getBaseData();
        try {
            Utils.mergeJSONObject(new JSONObject(baseDeviceInfo), jsonObject);
            JZStatisticsHelper.getInstance().AddEvent(context, "active", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JZAdSendService.getInstance(context).active(mParams);
    }

    /**
     * ad 事件上报扩展
     *
     * @param eventName
     * @param eventParams
     */
    public void adEvent(String eventName, Map<String, String> eventParams) {
        // Needs only a context, not init, and sends nothing to statistics; blank values are
        // dropped before the ad sender sees them.
        if (context == null || Utils.isBlank(eventName)) {
            return;
        }
        Map<String, String> mParams = new HashMap<>();
        for (Map.Entry<String, String> entry : eventParams.entrySet()) {
            if (Utils.isNotBlank(entry.getValue())) {
                mParams.put(entry.getKey(), entry.getValue());
            }
        }
        JZAdSendService.getInstance(context).event(eventName, mParams);
    }


    /**
     * 自定义事件上报扩展
     *
     * @param eventName   事件名称
     * @param eventParams 事件参数
     */
    public void event(String eventName, Map<String, String> eventParams) {
        // Statistics-only counterpart of adEvent. A blank eventName is dropped quietly without
        // logging, and only non-blank parameters are merged over the base data.
        if (Utils.isBlank(eventName)) {
            return;
        }

        if (context == null || baseDeviceInfo == null) {
            Utils.logD("请调用init接口");
            return;
        }
        Map<String, String> mParams = new HashMap<>();
        for (Map.Entry<String, String> entry : eventParams.entrySet()) {
            if (Utils.isNotBlank(entry.getValue())) {
                mParams.put(entry.getKey(), entry.getValue());
            }
        }

        JSONObject jsonObject = this.getBaseData();
        try {
            Utils.mergeJSONObject(new JSONObject(mParams), jsonObject);
            JZStatisticsHelper.getInstance().AddEvent(context, eventName, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /********************* GETTER AND SETTER BELOW  **************************/

    public IJZAdManager getJzAdManager() {
        return jzAdManager;
    }

    public void setJzAdManager(IJZAdManager jzAdManager) {
        this.jzAdManager = jzAdManager;
    }

    /**
     * Returns "" rather than the field until both the context and the device info exist.
     */
    public String getDevice() {
        if (context == null || baseDeviceInfo == null) {
            Utils.logD("请调用init接口");
            return "";
        }
        return device;
    }

    /**
     * Lookup order is the in-memory value, then the stored "jzoaid" preference; each must pass
     * Utils.checkOaid. "" is returned when neither passes or no context is set.
     */
    public String getOaId() {
        if (context == null) {
            Utils.logD("请调用init接口");
            return "";
        }
        if (Utils.checkOaid(this.oaId)) {
            return this.oaId;
        }
        String oaid = SpUtil.getString("jzoaid");
        if (Utils.checkOaid(oaid)) {
            return oaid;
        }
        return "";
    }

    @Deprecated
    public String getOaid() {
        return this.getOaId();
    }

    @Deprecated
    public String getDevice_type() {
        return "android";
    }

    @Deprecated
    public String getos() {
        return "android";
    }

    /**
     * Guards on context only. loadRemoteAsync reads the appId field directly, not this getter.
     */
    public String getAppId() {
        if (context == null) {
            Utils.logD("请调用init接口");
            return "";
        }
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCheckUid() {
        return checkUid;
    }

    /**
     * Kept for compatibility; the key is ignored.
     */
    @Deprecated
    public void setAppKey(String appKey) {

    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDevice(String device) {
        this.device = device;
    }


    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Map<String, Object> getBaseDeviceInfo() {
        return baseDeviceInfo;
    }

    public void setBaseDeviceInfo(Map<String, Object> baseDeviceInfo) {
        this.baseDeviceInfo = baseDeviceInfo;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DeviceInfo getDeviceInfoObj() {
        return deviceInfoObj;
    }

    public void setDeviceInfoObj(DeviceInfo deviceInfoObj) {
        this.deviceInfoObj = deviceInfoObj;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCheckUid(String checkUid) {
        this.checkUid = checkUid;
    }

    /**
     * @return imei
     */
    @Deprecated
    public String getImei() {
        return "unknown";
    }

    /**
     * @return mac
     */
    @Deprecated
    public String getMac() {
        return "unknown";
    }

    /**
     * @return snCode
     */
    @Deprecated
    public String getSnCode() {
        return "unknown";
    }

    /**
     * @return android_id
     */
    @Deprecated
    public String getAndroidId() {
        return "unknown";
    }

    /**
     * @return build
     */
    @Deprecated
    public String getBuild() {
        // Returns the platform build ID from android.os.Build.
        return Build.ID;
    }

    /**
     * @return android version
     */
    @Deprecated
    public String getOs_version() {
        // Example result: "Android 13" on a device whose release string is "13".
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * @param context
     * @return uniqueId
     */
    @Deprecated
    public String getUniqueId(Context context) {
        return Utils.getUniqueId(context);
    }

    /**
     * @return uniqueId
     */
    @Deprecated
    public String getUniqueId() {
        // Without a context this returns "" instead of calling Utils.getUniqueId.
        if (context == null) {
            return "";
        }
        return Utils.getUniqueId(context);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Persists every value, including invalid or empty ones. getOaId validates with checkOaid on
     * read, so invalid values are ignored there.
     */
    public void setOaId(String oaid) {
        this.oaId = oaid;
        SpUtil.saveString("jzoaid", oaid);
    }

    public RuleConfBean getConfBean() {
        return confBean;
    }

    public void setConfBean(RuleConfBean confBean) {
        this.confBean = confBean;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Stored for callers only. getBaseData builds a fresh object each time and never reads this
     * field.
     */
    public void setBaseData(JSONObject baseData) {
        this.baseData = baseData;
    }

    public RuleConfBean getRemoteConfig() {
        return remoteConfig;
    }

    /**
     * Set from the loadRemoteAsync callback on whichever thread the HTTP client uses. The field is
     * not volatile.
     */
    public void setRemoteConfig(RuleConfBean remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }
}
