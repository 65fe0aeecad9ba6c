/*
 * Bridges the WeChat SDK to React Native JavaScript under the module name "WxApiAndroid": it
 * checks whether WeChat is installed, starts a login authorization, shares a webpage and starts a
 * payment. Each send method builds an SDK request and passes it to the shared api handle; when the
 * SDK accepts it, the module's context is stored in the static lastContext. The callback passed to
 * a send method only reports that the request was sent, and the real result arrives later.
 * WeChat's result comes back through the static send*Response methods, which emit a device event
 * through lastContext and then clear it.
 */
package com.dorleno;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class ReactWxApiModule extends ReactContextBaseJavaModule
{
    private final String LOG_TAG       = "Chatu WxApiAndroid";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private IWXAPI api = null;
    private ReactApplicationContext context = null;
    /**
     * Static so the static response methods can reach it without a module instance; null means no
     * request is pending, and any response arriving then is dropped without an event.
     */
    private static ReactApplicationContext lastContext = null;

    public ReactWxApiModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;

        // For a new instance api is still null here, so each module instance creates and registers
        // its own SDK handle.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(reactContext, APP_ID, true);
            if (api.registerApp(APP_ID))
                Log.d(LOG_TAG, "Reg OK");
        }
    }

    @Override
    public String getName() {
        return "WxApiAndroid";
    }

    @ReactMethod
    public void isWXAppInstalled(Callback jsFunc)
    {
        try {
            boolean isAppInstalled = api.isWXAppInstalled();
            // The callback is error-first: on success the first argument is null and the second is
            // 1 or 0; on failure the exception message comes first and the second argument is
            // null.
            int installed = isAppInstalled ? 1 : 0;
            jsFunc.invoke(null, installed);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
            e.printStackTrace();
            jsFunc.invoke(e.getMessage(), null);
        }
    }

    @ReactMethod
    public void sendAuthRequest(Callback jsFunc) {
        try {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_chatu";
            boolean result =  api.sendReq(req);

            // lastContext is set only when the SDK accepts the request, so the later
            // weiXinAuthResponse event has a target; a rejected request leaves any earlier value
            // in place.
            if (result) {
                lastContext = context;
                Log.d(LOG_TAG, "OK");
            }
            // The same fixed message is sent whether or not the SDK accepted the request, so
            // JavaScript must wait for the event to learn the outcome.
            jsFunc.invoke("Request has been sent");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
            e.printStackTrace();
            jsFunc.invoke(e.getMessage());
        }
    }
    @ReactMethod
    public void sendShareRequest(String paraStr, Callback jsFunc) {
        try {
            // paraStr must be a JSON object with linkUrl, title, desc, imgUrl and an integer type;
            // a missing key makes getString or getInt throw, and the catch below passes that
            // message to the callback.
            JSONObject para = new JSONObject (paraStr);

            WXWebpageObject webpage = new WXWebpageObject();

            webpage.webpageUrl = para.getString("linkUrl");

            WXMediaMessage msg = new WXMediaMessage(webpage);

            msg.title = para.getString("title");
            msg.description = para.getString("desc");

            String thumbUrl = para.getString("imgUrl");
            // The thumbnail is built before the request is sent, so a failure while loading or
            // converting it aborts the whole share through the catch.
            Bitmap thumb = Util.loadBitmap(thumbUrl);
            msg.thumbData = Util.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();

            // The transaction tag is "webpage" followed by the current milliseconds, for example
            // "webpage1234".
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            int typeNum = para.getInt("type");

            // type 0 shares to a chat session; any other value, such as 1 or 2, shares to the
            // timeline.
            req.scene = typeNum == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            boolean result =  api.sendReq(req);

            if (result) {
                lastContext = context;
                Log.d(LOG_TAG, "Share OK");
            }

            jsFunc.invoke("Request of Share has been sent");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
            e.printStackTrace();
            jsFunc.invoke(e.getMessage());
        }
    }
    @ReactMethod
    public void sendPayRequest(String paraStr, Callback jsFunc) {
        try {
            // All seven keys (appid, partnerid, prepayid, package, noncestr, timestamp, sign) are
            // required; any missing one throws before sendReq is reached.
            JSONObject para = new JSONObject (paraStr);

            PayReq request = new PayReq();

            request.appId = para.getString("appid");
            request.partnerId = para.getString("partnerid");
            request.prepayId = para.getString("prepayid");
            request.packageValue = para.getString("package");
            request.nonceStr = para.getString("noncestr");
            request.timeStamp = para.getString("timestamp");
            request.sign= para.getString("sign");
            boolean result = api.sendReq(request);

            if (result) {
                lastContext = context;
                Log.d(LOG_TAG, "OK");
            }
            jsFunc.invoke("Request of Payment has been sent");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
            e.printStackTrace();
            jsFunc.invoke(e.getMessage());
        }
    }

    /**
     * JavaScript receives this by subscribing to eventName on the device event emitter; params may
     * be null.
     */
    private static void sendEvent(ReactContext reactContext,
                                  String eventName,
                                  @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
    /**
     * Reads the extras packed by WXEntryActivity.onResp; ErrCode falls back to -1 when the extra
     * is absent. Clearing lastContext after emitting means a second response without a new request
     * is dropped.
     */
    public static void sendWXAuthResponse(Intent intent)
    {
        WritableMap params = Arguments.createMap();
        params.putInt("ErrCode", intent.getIntExtra("ErrCode", -1));
        params.putString("code", intent.getStringExtra("code"));
        params.putString("state", intent.getStringExtra("state"));
        params.putString("lang", intent.getStringExtra("lang"));
        params.putString("country", intent.getStringExtra("country"));

        if (ReactWxApiModule.lastContext != null) {
            sendEvent(ReactWxApiModule.lastContext, "weiXinAuthResponse", params);
            ReactWxApiModule.lastContext = null;
        }
    }

    /**
     * Unlike the auth event, which uses "ErrCode", the payment event uses lower-case errCode plus
     * errStr.
     */
    public static void sendWXPayResponse(BaseResp resp)
    {
        WritableMap params = Arguments.createMap();
        params.putInt("errCode", resp.errCode);
        params.putString("errStr", resp.errStr);

        if (ReactWxApiModule.lastContext != null) {
            sendEvent(ReactWxApiModule.lastContext, "weiXinPayResponse", params);
            ReactWxApiModule.lastContext = null;
        }
    }

    /**
     * Same shape and one-shot delivery as the payment event, but emitted as weiXinShareResponse.
     */
    public static void sendWXShareResponse(BaseResp resp)
    {
        WritableMap params = Arguments.createMap();
        params.putInt("errCode", resp.errCode);
        params.putString("errStr", resp.errStr);

        if (ReactWxApiModule.lastContext != null) {
            sendEvent(ReactWxApiModule.lastContext, "weiXinShareResponse", params);
            ReactWxApiModule.lastContext = null;
        }
    }

    /**
     * A null type yields only the milliseconds, for example "1234"; otherwise the type is
     * prefixed, as in "webpage1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
