/*
 * Checks, under Robolectric with Arguments shadowed so maps stay in Java, that the packages
 * MainActivity lists carry requests from JS to WeChat, answers back to JS, and web view scrolls to
 * JS. Static helpers build the pieces from MainActivity.getPackages over a mocked React context,
 * fake an installed WeChat, read the request WeChat was started with, and start an entry activity
 * holding an answer.
 */
package com.dorleno;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.dorleno.wxapi.WXEntryActivity;
import com.dorleno.wxapi.WXPayEntryActivity;
import com.elraria.rnwebview.RNWebViewPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets fresh mocks and its own module.
     */
    private final RCTDeviceEventEmitter js = mock(RCTDeviceEventEmitter.class);
    private final Callback callback = mock(Callback.class);
    private final ReactWxApiModule module = module(js);

    /** A context whose JS side is a Mockito CatalystInstance that hands out the given modules. */
    static ReactApplicationContext reactContext(Object jsModule, Object nativeModule) {
        CatalystInstance instance = mock(CatalystInstance.class, RETURNS_DEEP_STUBS);
        // Every getJSModule and getNativeModule call returns the one object given, whatever class
        // it asks for, so null here means those lookups find nothing.
        doReturn(jsModule).when(instance).getJSModule(any());
        doReturn(nativeModule).when(instance).getNativeModule(any());
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.initializeWithInstance(instance);
        return context;
    }

    static ReactPackage reactPackage(Class<? extends ReactPackage> type) {
        // A new MainActivity is built only to call getPackages, so the tests use the same package
        // list the app does; no match throws AssertionError naming the type.
        for (ReactPackage reactPackage : new MainActivity().getPackages())
            if (type.isInstance(reactPackage))
                return reactPackage;
        throw new AssertionError(type);
    }

    static ReactWxApiModule module(Object js) {
        // No native module lookup is supplied, so that slot is null; get(0) relies on the package
        // returning a one-element list.
        return (ReactWxApiModule) reactPackage(ReactWxApiPackage.class).createNativeModules(reactContext(js, null)).get(0);
    }

    /** The web view, with a UIManagerModule whose events go straight to js. */
    static View webView(RCTEventEmitter js) {
        EventDispatcher dispatcher = mock(EventDispatcher.class);
        // The dispatcher hands each event straight to js, so an event reaches the emitter before
        // scrollTo returns.
        doAnswer(call -> { call.<Event>getArgument(0).dispatch(js); return null; }).when(dispatcher).dispatchEvent(any());
        UIManagerModule uiManager = mock(UIManagerModule.class);
        doReturn(dispatcher).when(uiManager).getEventDispatcher();
        ReactApplicationContext context = reactContext(null, uiManager);
        return reactPackage(RNWebViewPackage.class).createViewManagers(context).get(0)
                .createView(new ThemedReactContext(context, context), null);
    }

    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        // Only the package name matters: isWXAppInstalled just asks the package manager for this
        // name.
        weChat.packageName = WXAPIFactory.PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    static void answer(Class<? extends Activity> entry, BaseResp resp) {
        // create() runs onCreate, where the entry activity reads the RESP extra and passes it to
        // onResp.
        Robolectric.buildActivity(entry, new Intent().putExtra(WXAPIFactory.RESP, resp)).create();
    }

    static Object sentToWeChat() {
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, which makes this throw NullPointerException.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra(WXAPIFactory.REQ);
    }

    void assertEmitted(String event, String params) {
        // Matches by toString of the shadow's TreeMap, whose keys sort case-sensitively, so params
        // must list keys in that order; verify also demands exactly one such emit.
        verify(js).emit(eq(event), argThat(map -> params.equals(map.toString())));
    }

    @Test
    public void isWXAppInstalledAnswersWhetherWeChatIsInstalled() {
        module.isWXAppInstalled(callback);
        verify(callback).invoke(null, 0);
        installWeChat();
        module.isWXAppInstalled(callback);
        verify(callback).invoke(null, 1);
    }

    @Test
    public void authAnswerWithoutWeChatReachesNoJs() {
        module.sendAuthRequest(callback);
        verify(callback).invoke("Request has been sent");
        answer(WXEntryActivity.class, new SendAuth.Resp());
        // Without WeChat the callback still reports the request as sent, yet the later answer must
        // emit nothing to js.
        verifyNoInteractions(js);
    }

    @Test
    public void authAnswerReachesJsOnce() {
        installWeChat();
        module.sendAuthRequest(callback);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sentToWeChat()).scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        resp.state = "s";
        resp.lang = "zh_CN";
        resp.country = "CN";
        answer(WXEntryActivity.class, resp);
        // The same answer arrives twice, but verify's default of one call means js must see it
        // only once.
        answer(WXEntryActivity.class, resp);
        // ErrCode comes first because capital E sorts before lowercase letters.
        assertEmitted("weiXinAuthResponse", "{ErrCode=0, code=c0de, country=CN, lang=zh_CN, state=s}");
    }

    @Test
    public void shareSendsThePageAndItsAnswerReachesJs() throws Exception {
        installWeChat();
        File thumb = File.createTempFile("thumb", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", thumb);
        module.sendShareRequest("{linkUrl: 'http://a.b/c', title: 'T', desc: 'D', type: 1, imgUrl: '" + thumb.toURI() + "'}", callback);
        SendMessageToWX.Req req = (SendMessageToWX.Req) sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://a.b/c T D", req.message.mediaObject.webpageUrl + " " + req.message.title + " " + req.message.description);
        assertTrue(req.message.thumbData.length > 0);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errStr = "sent";
        answer(WXEntryActivity.class, resp);
        // The share answer's key is errCode, unlike ErrCode in the auth answer.
        assertEmitted("weiXinShareResponse", "{errCode=0, errStr=sent}");
    }

    @Test
    public void shareWithoutAKeyAnswersTheJsonError() {
        module.sendShareRequest("{title: 'T'}", callback);
        verify(callback).invoke("No value for linkUrl");
    }

    @Test
    public void payCarriesTheOrderAndItsAnswerReachesJs() {
        installWeChat();
        module.sendPayRequest("{appid: 'a', partnerid: 'p', prepayid: 'w', package: 'Sign=WXPay', noncestr: 'n', timestamp: '1', sign: 's'}", callback);
        PayReq req = (PayReq) sentToWeChat();
        // Each JSON key fills one PayReq field in this order; the key package lands in
        // packageValue.
        assertArrayEquals(new String[] {"a", "p", "w", "Sign=WXPay", "n", "1", "s"},
                new String[] {req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign});
        PayResp resp = new PayResp();
        resp.errCode = -2;
        resp.errStr = "unpaid";
        // The pay answer goes through WXPayEntryActivity, and errCode -2 and errStr reach js
        // unchanged.
        answer(WXPayEntryActivity.class, resp);
        assertEmitted("weiXinPayResponse", "{errCode=-2, errStr=unpaid}");
    }

    @Test
    public void webViewScrollingReachesJs() {
        RCTEventEmitter js = mock(RCTEventEmitter.class);
        View view = webView(js);
        view.setId(7);
        view.scrollTo(0, 40);
        // The first scroll emits its own event; this one, from (0, 40) to (10, 90), yields left
        // 10, top and scrollY 90, oldLeft 0, oldTop 40, the only map verified.
        view.scrollTo(10, 90);
        verify(js).receiveEvent(eq(7), eq("scrollEvent"),
                argThat(map -> "{left=10, oldLeft=0, oldTop=40, scrollY=90, top=90}".equals(map.toString())));
    }
}
