/*
 * Runs one scripted session that prints, rather than asserts, what reaches JS: the WeChat check
 * before and after WeChat is installed, an auth request and its answer, and one web view scroll.
 * It builds everything with MainActivityTest's static helpers under the same Arguments shadow.
 */
package com.dorleno;

import static com.dorleno.MainActivityTest.*;
import static org.mockito.Mockito.mock;

import com.dorleno.wxapi.WXEntryActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Plays JS and WeChat around the app's own module and web view; run with mvn -q test -Dtest=Example. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class Example {
    @Test
    public void run() {
        RCTDeviceEventEmitter js = (event, data) -> System.out.println("JS event " + event + ": " + data);
        Callback callback = args -> System.out.println("JS callback " + Arrays.toString(args));
        ReactWxApiModule module = module(js);

        module.isWXAppInstalled(callback);
        installWeChat();
        // Once installed, the same call should answer 1 instead of 0, as the tests assert.
        module.isWXAppInstalled(callback);
        module.sendAuthRequest(callback);
        SendAuth.Req req = (SendAuth.Req) sentToWeChat();
        System.out.println("WeChat asked for " + req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        // Echoing req.state makes the answer carry the state the module put into its request.
        resp.state = req.state;
        answer(WXEntryActivity.class, resp);

        webView(mock(RCTEventEmitter.class, call -> {
            System.out.println("JS view event " + Arrays.toString(call.getArguments()));
            return null;
        })).scrollTo(0, 120);
    }
}
