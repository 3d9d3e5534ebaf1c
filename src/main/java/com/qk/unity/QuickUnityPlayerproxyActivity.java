/*
 * Connects a Unity game to an account, payment, phone-binding and event-tracking SDK. The activity
 * passes each lifecycle callback to the SDK singleton. A set of static entry points parses JSON
 * argument strings, builds SDK entity objects and hands them to the SDK. Results come back
 * asynchronously through LuaNativeBridge.InvokeCallback under fixed callback names, each carrying
 * a small JSON object whose "result" field tells success, failure or cancel apart. Every static
 * entry point uses the activity stored in onCreate, so none may run before onCreate has set it.
 */
package com.qk.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.sdk.callback.EfunBindResultCallback;
import com.talnora.sdk.callback.EfunQueryProductInfoCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunBindResultEntity;
import com.talnora.sdk.entrance.entity.EfunLoginAuthEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunProductInfoEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.service.callback.OnLoginCallback;
import com.talnora.service.login.entity.LoginResultEntity;
import com.zensatra.acmeis.AdManagerHelper;
import com.zensatra.statistics.sdk.JZStatisticsHelper;
import com.zensatra.support.LuaNativeBridge;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so a concrete subclass is the activity that actually runs. The class implements
 * Handler.Callback for mHandler but declares no handleMessage, so that subclass must supply it.
 */
public abstract class QuickUnityPlayerproxyActivity extends UnityPlayerActivity implements Handler.Callback {
	private static final String TAG = "unity.support";
	/**
	 * Three initialization codes for initState; only INIT_DEFAULT and INIT_SUCCESS are assigned in
	 * this class.
	 */
	private static final int INIT_FAILED = -1;
	private static final int INIT_DEFAULT = 0;
	private static final int INIT_SUCCESS = 1;

	/**
	 * Set in onCreate to the same object as mActivity; channelAnalysisEvent is its only reader.
	 */
	private static Context context = null;
	private static String goodsInfos;
	/**
	 * Name of the Unity GameObject that receives callUnityFunc messages. While it is empty,
	 * doInitSDK records success in initState instead of messaging Unity.
	 */
	private String gameObjectName;
	private int initState = INIT_DEFAULT;
	private String mInitMsg = "";

	/**
	 * Created during field initialization, so it binds to the looper of the thread that constructs
	 * the activity, and its messages are handled by this activity as the callback.
	 */
	Handler mHandler = new Handler(this);
	/**
	 * Static so the static channel methods can reach the running activity; it holds whichever
	 * instance ran onCreate last.
	 */
	static Activity mActivity;
	
	
	boolean isLancScape = true;
	private boolean isInited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both static references are assigned before doInit, because doInit and the LaunchApp
		// event both pass mActivity to the SDK.
		mActivity = this;
		context = this;
		doInit();
		// The SDK gets initial() inside doInit before its onCreate hook runs, and the LaunchApp
		// event is sent only after both.
		EfunSDK.getInstance().onCreate(this, savedInstanceState);
		channelTrackEventName("LaunchApp");
	}

	@Override
	protected void onRestart() {
		// Each lifecycle override calls the Unity superclass first and then forwards the same
		// event, with its arguments, to the SDK singleton.
		super.onRestart();
		EfunSDK.getInstance().onRestart(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EfunSDK.getInstance().onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EfunSDK.getInstance().onResume(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		EfunSDK.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding results and permission answers lets the SDK receive replies to activities and
		// requests it started itself.
		EfunSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EfunSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EfunSDK.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EfunSDK.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EfunSDK.getInstance().onDestroy(this);
	}


	
	//渠道初始化
	//处理初始化逻辑
	public void doInit() {
		Log.d(TAG, "doInit => ");

		// Hands the stored activity to the SDK's initial call before the local init bookkeeping in
		// doInitSDK.
		EfunSDK.getInstance().initial(mActivity);

		doInitSDK();
	}

	/**
	 * Guard flags for doInitSDK. They are instance fields, so a recreated activity starts over
	 * with both false.
	 */
	private boolean isSDKIniting = false;
	private boolean hasInit = false;

	public void doInitSDK() {
		Log.d(TAG, "doInitSDK isSDKIniting:" + isSDKIniting + "     hasInit:" +hasInit);
		// The body runs at most once per instance. On the first call hasInit becomes true in the
		// same pass, so that call also logs the already-initialized line below, and every later
		// call only logs.
		if(!isSDKIniting&&!hasInit){
			Log.d(TAG,"doInitSDK in");
			isSDKIniting = true;

			Log.d(TAG, "efun UnityInitNotify onSuccess");

			// The empty object is serialized as "{}" and becomes the argument of the onInitSuccess
			// message.
			JSONObject jsinitSucResObject = new JSONObject();
			isSDKIniting = false;
			hasInit = true;
			if(TextUtils.isEmpty(gameObjectName)){
				initState = INIT_SUCCESS;
			}else{
				callUnityFunc("onInitSuccess", jsinitSucResObject.toString());
			}
		}
		if(isSDKIniting){
			Log.d(TAG,"doInitSDK, 正在初始化，跳过init");
		}
		if(hasInit){
			Log.d(TAG,"doInitSDK, 已初始化，跳过init");
		}
	}

	// 渠道登录
	public static void channelLogin() {
		// The SDK invokes this callback later. Success sends result, sessionToken, thirdPlateId,
		// loginType and code under OnLoginSDKCallback. Backing out sends only result "cancel"
		// under the same name, so the receiver must branch on result.
		EfunLoginEntity mEfunLoginEntity = new EfunLoginEntity(new OnLoginCallback() {
			@Override
			public void onSuccess(LoginResultEntity loginResultEntity) {
				JSONObject loginResultJson = new JSONObject();
				// A failing put is only printed; the partly filled object is still sent to Lua.
				try{
					loginResultJson.put("result", "success");
					loginResultJson.put("sessionToken", loginResultEntity.getSessionToken());
					loginResultJson.put("thirdPlateId", loginResultEntity.getThirdPlateId());
					loginResultJson.put("loginType", loginResultEntity.getLoginType());
					loginResultJson.put("code", loginResultEntity.getCode());
				} catch (Exception e) {
					e.printStackTrace();
				}
				LuaNativeBridge.InvokeCallback("OnLoginSDKCallback",  loginResultJson.toString());

			}
			@Override
			public void onBackPressed() {
				JSONObject loginCancelJson = new JSONObject();
				try{
					loginCancelJson.put("result", "cancel");
				} catch (Exception e) {
				}
				LuaNativeBridge.InvokeCallback("OnLoginSDKCallback", loginCancelJson.toString());
			}
		});
		// A new login entity is built on every call and always has auto-login set to false.
		mEfunLoginEntity.setAutoLogin(false);
		EfunSDK.getInstance().efunLogin(mActivity, mEfunLoginEntity);
	}

	// 渠道登出
	public static void channelLogout(){

		// Lua gets OnLogoutSDKCallback with result "success" only when the SDK calls afterLogout;
		// this listener has no failure path.
		EfunLogoutEntity mEfunLogoutEntity = new EfunLogoutEntity(new EfunLogoutListener() {
			@Override public void afterLogout() {
				JSONObject logoutResultJson = new JSONObject();
				try{
					logoutResultJson.put("result", "success");

				} catch (Exception e) {
				}
				LuaNativeBridge.InvokeCallback("OnLogoutSDKCallback",  logoutResultJson.toString());
			}
		});
		EfunSDK.getInstance().efunLogout(mActivity, mEfunLogoutEntity);
	}

	//登陆参数回传SDK登陆
	public static  void  loginPassBackSDK(String jsonString){
		try {
			JSONObject loginAuthEntityJson = new JSONObject(jsonString);
			// getLong accepts a number or a numeric string, so 123 and "123" both become "123"
			// below. Any missing key throws and the pass-back is skipped, with only a log line.
			long userIdLong  = loginAuthEntityJson.getLong("userId");
			String event = loginAuthEntityJson.getString("event");
			String expired = loginAuthEntityJson.getString("expired");
			String accessToken = loginAuthEntityJson.getString("accessToken");
			String sign = loginAuthEntityJson.getString("sign");
			String timestamp = loginAuthEntityJson.getString("timestamp");


			// The constructor takes userId, timestamp, expired, sign, accessToken and event in
			// that order, which differs from the order the keys are read above.
			EfunSDK.getInstance().efunSecurityPassBackSDK(mActivity,
					new EfunLoginAuthEntity(userIdLong + "",timestamp, expired, sign, accessToken, event));

			// Logged only when the SDK call returns without throwing. Nothing is reported back to
			// Lua either way.
			Log.d(TAG, "回传登陆参数，成功");

		} catch (Exception e) {
			Log.d(TAG, "loginPassBackSDK Exception");
		}
	}

	// 渠道显示用户中心
	public static void channelBubbleShow(String jsonString) {
		Log.d(TAG, "channelBubbleShow " + jsonString);
		// All six keys are required. Android's getString returns a JSON number as its text, so
		// roleLevel 5 arrives as "5". A missing key skips the SDK call and only writes a log line.
		try {
			JSONObject someObject = new JSONObject(jsonString) ;
			String userId  = someObject.getString("userId");
			String serverCode  = someObject.getString("serverCode");
			String roleId  = someObject.getString("roleId");
			String roleName  = someObject.getString("roleName");
			String roleLevel  = someObject.getString("roleLevel");
			String remark  = someObject.getString("remark");

			EfunPlatformEntity efunPlatformEntity = new EfunPlatformEntity(
					userId,
					serverCode,
					roleId,
					roleName,
					roleLevel,
					remark);
			EfunSDK.getInstance().efunShowPlatform(mActivity, efunPlatformEntity);
		} catch (Exception e) {
			Log.d(TAG, "channelBubbleShow Exception");
		}
	}

	// 渠道关闭用户中心
	public static void channelBubbleDestroy() {
		Log.d(TAG, "channelBubbleDestroy");
		// Needs no arguments beyond the stored activity, so it can be called without any JSON.
		EfunSDK.getInstance().efunDestroyPlatform(mActivity);
	}

	/**
	 * SDK支付
	 * @param orderConfigParam 订单参数
	 * @param rolesParam 角色参数json
	 */
	public static  void  channelPay( String orderConfigParam, String rolesParam){
		Log.d(TAG,orderConfigParam);
		try{
			// The three order ids come from orderConfigParam. They are final so the anonymous
			// callback can capture them and echo them back, letting the receiver match each
			// OnPaySDKCallback to its order.
			JSONObject orderInfoObj = new JSONObject(orderConfigParam);
			final String cpOrderId  = orderInfoObj.getString("cpOrderId");
			final String rechargeId  = orderInfoObj.getString("rechargeId");
			final String productId  = orderInfoObj.getString("productId");

			JSONObject someObject = new JSONObject(rolesParam) ;

			// The payment type is fixed here; no field in either JSON selects another.
			EfunPayType payType = EfunPayType.PAY_GOOGLE;
			String userId  = someObject.getString("userId");
			String serverCode  = someObject.getString("serverCode");
			String roleId  = someObject.getString("roleId");
			String roleName  = someObject.getString("roleName");
			String roleLevel  = someObject.getString("roleLevel");
			String remark  = someObject.getString("remark");
			// The productId given to the SDK is read from rolesParam. The one echoed to Lua comes
			// from orderConfigParam, so the two can differ if the caller sends different values.
			String productIdRole  = someObject.getString("productId");
			String payStone  = someObject.getString("payStone");
			String payMoney  = someObject.getString("payMoney");
			String currency  = someObject.getString("currency");
			String productName  = someObject.getString("productName");
			String productDescription  = someObject.getString("productDescription");


			EfunPayEntity efunPayEntity = new EfunPayEntity(payType, userId, serverCode, roleId, roleName, roleLevel,
					remark,productIdRole, payStone, payMoney, currency, productName, productDescription, new EfunPayCallBack() {
				@Override
				public void onPaySuccess(Bundle bundle) {
					Log.d(TAG,"pay ===========success==============");
					JSONObject payJson = new JSONObject();
					try{
						payJson.put("result", "success");
						payJson.put("cpOrderId", cpOrderId);
						payJson.put("rechargeId", rechargeId);
						payJson.put("productId", productId);
					} catch (Exception e) {
					}
					LuaNativeBridge.InvokeCallback("OnPaySDKCallback",  payJson.toString());
				}

				@Override
				public void onPayFailure(Bundle bundle) {
					Log.d(TAG,"pay ===========failure==============");
					JSONObject payJson = new JSONObject();
					try{
						payJson.put("result", "failure");
						payJson.put("cpOrderId", cpOrderId);
						payJson.put("rechargeId", rechargeId);
						payJson.put("productId", productId);
					} catch (Exception e) {
					}
					LuaNativeBridge.InvokeCallback("OnPaySDKCallback",  payJson.toString());
				}
			});

			EfunSDK.getInstance().efunPay(mActivity, efunPayEntity);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 支付商品信息
	 * @param productIdsJson 产品ids
	 */
	public static  void  channelPayProductInfo(String  productIdsJson){
			// Expects the id array wrapped as a quoted, escaped string. For the input
			// "[\"a\",\"b\"]" with its outer quotes, substring drops the first and last characters
			// and replace removes every backslash, leaving ["a","b"]. The input must be at least
			// two characters, because this runs outside the try block.
			String pids = productIdsJson.substring(1,productIdsJson.length()-1).replace("\\", "");

			final List<String> productIds =  new ArrayList<String>();
			try {
				// If parsing fails, productIds keeps only the ids read before the error, possibly
				// none, and the query below still goes out with that list.
				JSONArray products = new JSONArray(pids);
				for (int i = 0; i < products.length(); i++) {
					String productid = products.getString(i);
					productIds.add(productid);
				}
			} catch (Exception e) {
				Log.d(TAG,"channelPayProductInfo " + "Exception :");
				e.printStackTrace();
			}


			EfunQueryProductDetailEntity mDetailEntity = new
					EfunQueryProductDetailEntity(EfunPayType.PAY_GOOGLE, productIds, new EfunQueryProductInfoCallback() {
				// Output follows the order of the requested ids, not the order of the map, and
				// skips ids the map lacks. Requesting a, b, c when the map holds a and c yields
				// two entries, a then c.
				@Override public void success(Map<String, EfunProductInfoEntity> map) {
					JSONArray products = new JSONArray();

					for (String productId : productIds) {
						EfunProductInfoEntity entity = map.get(productId);
						if (entity != null) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("productId", entity.getProductId());
								jsonObject.put("type", entity.getPriceType());
								jsonObject.put("price", entity.getPrice());
								jsonObject.put("priceCurrencyCode", entity.getCurrency());
								products.put(jsonObject);
							} catch (Exception e) {
							}
						}
					}
					LuaNativeBridge.InvokeCallback("OnPayProductInfoSDKCallback",  products.toString());
				}

				// A failed query is only logged; Lua receives no OnPayProductInfoSDKCallback.
				@Override public void failed(String s) {
					Log.e("error channelPayProductInfo", s);
				}
			});
			EfunSDK.getInstance().efunPayProductsInfoWithIDs(mActivity, mDetailEntity);
	}

	// 渠道角色创建
	public static void channelRoleCreate(String  paramJson) {
		try {
			// Every key read below is required, and any missing one aborts the whole report with a
			// log line.
			JSONObject someObject = new JSONObject(paramJson) ;
			String userId  = someObject.getString("userId");
			String serverCode  = someObject.getString("serverCode");
			String serverName  = someObject.getString("serverName");
			String roleId  = someObject.getString("roleId");
			String roleName  = someObject.getString("roleName");
			String roleLevel  = someObject.getString("roleLevel");


			Log.d(TAG, "channelRoleCreate " + roleId);

			EfunRoleEntity mEfunRoleEntity = new EfunRoleEntity(
					userId,
					serverCode,
					serverName,
					roleId,
					roleName,
					roleLevel);

			String partyName  = someObject.getString("partyName");
			// Only partyName and profession come from the JSON. The other party and profession
			// slots are passed as empty strings or 0, and the VIP level is always "0".
			mEfunRoleEntity.setPartyInfo("",partyName,"","");

			String profession  = someObject.getString("profession");
			mEfunRoleEntity.setProfessionInfo("",profession ,0);
			mEfunRoleEntity.setVipLevel("0");

			String roleCreateTime  = someObject.getString("roleCreateTime");
			// roleCreateTime must be integer text. For example, "1000" parses, but "abc" throws
			// NumberFormatException, which the catch below swallows, so no role event reaches the
			// SDK.
			mEfunRoleEntity.setRoleCreateTime(Long.parseLong(roleCreateTime));

			String moneyNumStr  = someObject.getString("moneyNum");
			// moneyNum must fit in an int. "2147483647" parses, while "2147483648" or a decimal
			// such as "12.5" throws and drops the report.
			mEfunRoleEntity.setMoneyNum(Integer.parseInt(moneyNumStr));

			String power  = someObject.getString("power");
			mEfunRoleEntity.setPower(power);
			// Sets the same roleLevel that the constructor already received.
			mEfunRoleEntity.setRoleLevel(roleLevel);
			EfunSDK.getInstance().efunRoleCreate(mActivity, mEfunRoleEntity);
		} catch (Exception e) {
			Log.d(TAG, "channelRoleCreate Exception");
		}
	}

	// 渠道角色登陆
	public static void channelRoleLogin(String paramJson) {
		try {
			// Parses the same keys with the same fixed defaults as channelRoleCreate, so the same
			// numeric rules for roleCreateTime and moneyNum apply.
			JSONObject someObject = new JSONObject(paramJson) ;
			String userId  = someObject.getString("userId");
			String serverCode  = someObject.getString("serverCode");
			String serverName  = someObject.getString("serverName");
			String roleId  = someObject.getString("roleId");
			String roleName  = someObject.getString("roleName");
			String roleLevel  = someObject.getString("roleLevel");


			Log.d(TAG, "channelRoleLogin " + roleId);

			EfunRoleEntity mEfunRoleEntity = new EfunRoleEntity(
					userId,
					serverCode,
					serverName,
					roleId,
					roleName,
					roleLevel);

			String partyName  = someObject.getString("partyName");
			mEfunRoleEntity.setPartyInfo("",partyName,"","");

			String profession  = someObject.getString("profession");
			mEfunRoleEntity.setProfessionInfo("",profession ,0);
			mEfunRoleEntity.setVipLevel("0");

			String roleCreateTime  = someObject.getString("roleCreateTime");
			mEfunRoleEntity.setRoleCreateTime(Long.parseLong(roleCreateTime));

			String moneyNumStr  = someObject.getString("moneyNum");
			mEfunRoleEntity.setMoneyNum(Integer.parseInt(moneyNumStr));

			String power  = someObject.getString("power");
			mEfunRoleEntity.setPower(power);
			mEfunRoleEntity.setRoleLevel(roleLevel);
			EfunSDK.getInstance().efunRoleLogin(mActivity, mEfunRoleEntity);
		} catch (Exception e) {
			Log.d(TAG, "channelRoleLogin Exception");
		}
	}

	// 渠道角色更新
	public static void channelRoleUpdate(String paramJson) {
		try {
			// Field handling matches channelRoleCreate. A missing key or an unparsable number logs
			// "channelRoleUpdate Exception" and sends nothing to the SDK.
			JSONObject someObject = new JSONObject(paramJson) ;
			String userId  = someObject.getString("userId");
			String serverCode  = someObject.getString("serverCode");
			String serverName  = someObject.getString("serverName");
			String roleId  = someObject.getString("roleId");
			String roleName  = someObject.getString("roleName");
			String roleLevel  = someObject.getString("roleLevel");


			Log.d(TAG, "channelRoleUpdate " + roleId);

			EfunRoleEntity mEfunRoleEntity = new EfunRoleEntity(
					userId,
					serverCode,
					serverName,
					roleId,
					roleName,
					roleLevel);

			String partyName  = someObject.getString("partyName");
			mEfunRoleEntity.setPartyInfo("",partyName,"","");

			String profession  = someObject.getString("profession");
			mEfunRoleEntity.setProfessionInfo("",profession ,0);
			mEfunRoleEntity.setVipLevel("0");

			String roleCreateTime  = someObject.getString("roleCreateTime");
			mEfunRoleEntity.setRoleCreateTime(Long.parseLong(roleCreateTime));

			String moneyNumStr  = someObject.getString("moneyNum");
			mEfunRoleEntity.setMoneyNum(Integer.parseInt(moneyNumStr));

			String power  = someObject.getString("power");
			mEfunRoleEntity.setPower(power);
			mEfunRoleEntity.setRoleLevel(roleLevel);
			EfunSDK.getInstance().efunRoleLogin(mActivity, mEfunRoleEntity);
		} catch (Exception e) {
			Log.d(TAG, "channelRoleUpdate Exception");
		}
	}

	//检查手机号绑定状态
	public static void channelBindPhoneState(String jsonString) {
		Log.d(TAG, "channelBindPhoneState " + jsonString);
		try {
			JSONObject someObject = new JSONObject(jsonString) ;
			String userId  = someObject.getString("userId");
			String serverCode  = someObject.getString("serverCode");
			String roleId  = someObject.getString("roleId");
			// A check request carries only the user id and role info, with no phone number or
			// verification code.
			EfunBindEntity mEfunBindEntity= new EfunBindEntity.Builder()
					.bindType(EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE)
					.userId(userId)
					.roleInfo(roleId, serverCode)
					.bindCallback(new EfunBindResultCallback() {
						@Override public void onBindResult(EfunBindResultEntity bindResultEntity) {

							// OnBindPhoneStateSDKCallback is sent only when the code is 1 and the
							// phone is bound. Every other outcome, including an unbound phone,
							// sends nothing back.
							int resultCode = bindResultEntity.getCode();
							if (resultCode == 1) {
								bindResultEntity.isBindAccount();
								boolean isBindPhone = bindResultEntity.isBindPhone();

								if(isBindPhone){
									JSONObject phoneBindJson = new JSONObject();
									try{
										phoneBindJson.put("result", "success");

									} catch (Exception e) {
									}
									LuaNativeBridge.InvokeCallback("OnBindPhoneStateSDKCallback",  phoneBindJson.toString());
								}
								bindResultEntity.isBindThirdPlatform();

							}
						}
					})
					.build();
			EfunSDK.getInstance().efunBind(mActivity, mEfunBindEntity);
		} catch (Exception e) {
			Log.d(TAG, "channelBindPhoneState Exception");
		}
	}

	//手机号绑定获取验证码
	public static void channelBindPhoneGetCode(String jsonString) {
		Log.d(TAG, "channelBindPhoneGetCode " + jsonString);
		try {
			JSONObject someObject = new JSONObject(jsonString) ;

			String userId  = someObject.getString("userId");
			String phoneNumber  = someObject.getString("phoneNumber");
			String roleId  = someObject.getString("roleId");
			String serverCode  = someObject.getString("serverCode");



			EfunBindEntity mEfunBindEntity = new EfunBindEntity.Builder()
					.bindType(EfunBindEntity.EfunBindingType.GET_VERIFY_CODE_BY_PHONE)
					.userId(userId)
					.phone(phoneNumber)
					.roleInfo(roleId, serverCode)
					.bindCallback(new EfunBindResultCallback() {
						@Override public void onBindResult(EfunBindResultEntity bindResultEntity) {

							// Code 1 sends "success" and code 2 sends "failure" under
							// OnBindPhoneGetCodeSDKCallback; any other code sends nothing.
							int resultCode = bindResultEntity.getCode();
							if (resultCode == 1) {

								JSONObject phoneBindCodeJson = new JSONObject();
								try{
									phoneBindCodeJson.put("result", "success");

								} catch (Exception e) {
								}
								LuaNativeBridge.InvokeCallback("OnBindPhoneGetCodeSDKCallback",  phoneBindCodeJson.toString());

							} else if (resultCode == 2) {

								JSONObject phoneBindCodeJsonFail = new JSONObject();
								try{
									phoneBindCodeJsonFail.put("result", "failure");

								} catch (Exception e) {
								}
								LuaNativeBridge.InvokeCallback("OnBindPhoneGetCodeSDKCallback",  phoneBindCodeJsonFail.toString());

							}
						}
					})
					.build();
			EfunSDK.getInstance().efunBind(mActivity, mEfunBindEntity);
		} catch (Exception e) {
			Log.d(TAG, "channelBindPhoneGetCode Exception");
		}
	}

	//手机号绑定
	public static void channelBindPhoneToBind(String jsonString) {

		Log.d(TAG, "channelBindPhoneToBind " + jsonString);
		try {
			JSONObject someObject = new JSONObject(jsonString) ;

			String userId  = someObject.getString("userId");
			String phoneNumber  = someObject.getString("phoneNumber");
			String roleId  = someObject.getString("roleId");
			String serverCode  = someObject.getString("serverCode");
			String captchaCode  = someObject.getString("captchaCode");

			// The phone number and captchaCode go into one bind request, together with the user
			// and role identifiers.
			EfunBindEntity mEfunBindEntity  = new EfunBindEntity.Builder()
					.bindType(EfunBindEntity.EfunBindingType.BIND_PHONE_WITH_CP_UI)
					.phone(phoneNumber)
					.verifyCode(captchaCode)
					.userId(userId)
					.roleInfo(roleId, serverCode)
					.bindCallback(new EfunBindResultCallback() {
						@Override public void onBindResult(EfunBindResultEntity bindResultEntity) {

							// Success always sends the literal "success" as msg, while failure
							// passes on the SDK's own message. Codes other than 1 and 2 send
							// nothing.
							int resultCode = bindResultEntity.getCode();
							if (resultCode == 1) {

								JSONObject toBindJson = new JSONObject();
								try{
									toBindJson.put("result", "success");
									toBindJson.put("msg", "success");

								} catch (Exception e) {
								}
								LuaNativeBridge.InvokeCallback("OnBindPhoneToBindSDKCallback",  toBindJson.toString());

							} else if (resultCode == 2) {
								JSONObject toBindJsonFail = new JSONObject();
								try{
									toBindJsonFail.put("result", "failure");
									toBindJsonFail.put("msg", bindResultEntity.getMsg());

								} catch (Exception e) {
								}
								LuaNativeBridge.InvokeCallback("OnBindPhoneToBindSDKCallback",  toBindJsonFail.toString());
							}
						}
					})
					.build();
			EfunSDK.getInstance().efunBind(mActivity, mEfunBindEntity);
		} catch (Exception e) {
			Log.d(TAG, "channelBindPhoneToBind Exception");
		}
	}

	// 渠道性能分析事件
	public static void channelAnalysisEvent(String eventName){
		Log.d(TAG, "channelAnalysisEvent："+eventName);

		// Uses the static context rather than mActivity; both refer to the same activity once
		// onCreate has run.
		EfunSDK.getInstance().efunPerformanceAnalysis(context,eventName);
	}

	// 渠道其他事件
	public static void channelTrackEvent(String eventName, String paramJson) {
		Log.d(TAG, "channelTrackEvent："+ eventName);
		// Only JSONException is caught, so malformed JSON or a missing key is logged as invalid
		// JSON and no event is sent.
		try {
			JSONObject someObject = new JSONObject(paramJson) ;
			String userId  = someObject.getString("userId");
			String serverCode  = someObject.getString("serverCode");
			String serverName  = someObject.getString("serverName");
			String roleId  = someObject.getString("roleId");
			String roleName  = someObject.getString("roleName");
			String roleLevel  = someObject.getString("roleLevel");

			// The extra-data bundle is always empty; paramJson feeds only the user, role and
			// server fields.
			Bundle mContentBundle= new Bundle();
			EfunTrackingEventEntity mEfunTrackingEventEntity = new EfunTrackingEventEntity
					.TrackingEventBuilder(eventName)
					.setUserId(userId)
					.setRoleInfo(roleId, roleName,roleLevel)

					.setServerInfo(serverCode, serverName)
					.setExtraData(mContentBundle)
					.build();
			EfunSDK.getInstance().efunTrackEvent(mActivity,mEfunTrackingEventEntity);

		} catch (JSONException e) {
			Log.e(TAG, "Invalid JSON format: " + e.getMessage());
		}
	}

	// 不带参渠道其他事件
	public static  void  channelTrackEventName(String eventName){
		Log.d(TAG, "channelTrackEventName："+ eventName);
		Bundle mContentBundle= new Bundle();
		// Sends the event with empty user, role and server fields, which lets onCreate report
		// LaunchApp before any login has produced ids.
		EfunTrackingEventEntity mEfunTrackingEventEntity = new EfunTrackingEventEntity
				.TrackingEventBuilder(eventName)
				.setUserId("")
				.setRoleInfo("", "","")

				.setServerInfo("", "")
				.setExtraData(mContentBundle)
				.build();
		EfunSDK.getInstance().efunTrackEvent(mActivity,mEfunTrackingEventEntity);

	}

	// 读取配置：先查assets配置，再查manifest meta-data，最后按key兜底
	public String getConfigValue(String key) {
		try {
			// Two keys are renamed first, so "custom_privacy" is looked up everywhere as
			// "privacy_url", including the fallbacks below.
			if (key.equals("custom_privacy")) {
				key = "privacy_url";
			} else if (key.equals("custom_user_privacy")) {
				key = "protocol_url";
			}
			String assetsConfigValue = JZStatisticsHelper.getInstance().getAssetsConfigValue(this, key);
			// An empty result falls through to the manifest lookup. A null result throws on
			// isEmpty and, like any exception in this block, also falls through.
			if (!assetsConfigValue.isEmpty()) {
				Log.d(TAG, "getAssetsConfigValue: " + key);
				return assetsConfigValue;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Looks up "com.zensatra.configValue-" plus the key and strips "configValue-" from the
			// value, so "configValue-abc" returns "abc". Missing meta-data throws, is caught, and
			// falls through.
			String metaValue = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("com.zensatra.configValue-" + key);
			if (metaValue != null) {
				return metaValue.replace("configValue-", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only these two keys have a last-resort source. Any other key not found in assets or
		// meta-data returns an empty string.
		if (key.equals("channel_id")) {
			return AdManagerHelper.getConfigValueHelper(key);
		}
		if (key.equals("device_id")) {
			return JZStatisticsHelper.getInstance().getDevice();
		}
		return "";
	}

	/**
	 * Returns an empty string on every call.
	 */
	public String getUserId_2() {
		return "";
	}

	public String getDeviceID(){
		// Returns an empty string on every call.
		return "";
	}

	public boolean isFuncSupport(int funcType)
	{
			// Returns false for every funcType, including unknown ones.
			return false;
	}

	public void requestExit()
	{
	}

	public void exitGame() {
		Log.d(TAG, "调用了exitGame()");
		// finish only requests the close, and System.exit ends the process right after, so later
		// lifecycle callbacks such as onDestroy are not guaranteed to run.
		finish();
		System.exit(0);
	}

	/**
		Call managed function

		@param function Function name.
		@param msg Function arg.
	 */
	public void callUnityFunc(String function, String msg)
	{
			// Without a target name the message is dropped after an error log; nothing is queued
			// for later delivery.
			if (TextUtils.isEmpty(gameObjectName)) {
				Log.e(TAG, "gameObject is null, please set gameObject first");
				return;
			}
			// Unity calls the method named by function on that GameObject, with msg as its single
			// string argument.
			UnityPlayer.UnitySendMessage(gameObjectName, function, msg);
	}

	/*
		Get parent channel type.
		@return ChannelType.
	 */
	public int getParentChannelType()
	{
			// The parent and child channel getters return the same constant.
			return 1088;
	}

	/*
		Get channel type.
		@return ChannelType.
	 */
	public int getChannelType()
	{
			return 1088;
	}

	/*
		Get channel exit dialog state.
		@return channel exit dialog state.
	 */
	public boolean isChannelHasExitDialog()
		{
		// Always false, whatever the state of the activity.
		return false;
	}
}
