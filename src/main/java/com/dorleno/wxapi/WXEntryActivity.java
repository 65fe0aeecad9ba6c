/*
 * Activity that the WeChat SDK opens to return results: onCreate and onNewIntent hand the incoming
 * intent to the SDK, which calls onReq or onResp on this activity. onResp forwards an auth result
 * (type 1) through Intent extras to ReactWxApiModule.sendWXAuthResponse and a share result (type
 * 2) to sendWXShareResponse, and then finishes. A response of any other type is not forwarded and
 * does not finish the activity.
 */
package com.dorleno.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorleno.MainActivity;
import com.dorleno.ReactWxApiModule;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    private final String LOG_TAG       = "Chatu WXEntryActivity";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on every onCreate without registerApp; regWxApi registers only while api is
        // still null.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    public void regWxApi()
    {
        if(api == null)
        {
            api = WXAPIFactory.createWXAPI(this, APP_ID, true);
            api.registerApp(APP_ID);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp baseResp) {
        // Casting to SendAuth.Resp relies on type 1 being an auth response; the code, lang and
        // country fields come only from that subtype.
        if (baseResp.getType() == 1) // auth response
        {
            // This Intent is not started here; it only carries the extras read by
            // sendWXAuthResponse, and that method does not read intentType.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intentType", 1);
            intent.putExtra("ErrCode", ((SendAuth.Resp) baseResp).errCode);
            intent.putExtra("code", ((SendAuth.Resp) baseResp).code);
            intent.putExtra("state", ((SendAuth.Resp) baseResp).state);
            intent.putExtra("lang", ((SendAuth.Resp) baseResp).lang);
            intent.putExtra("country", ((SendAuth.Resp) baseResp).country);

            ReactWxApiModule.sendWXAuthResponse(intent);
            // Finishing after forwarding closes this activity, so the screen that sent the request
            // returns to the front.
            finish();
        } else if(baseResp.getType() == 2) // share response
        {
            ReactWxApiModule.sendWXShareResponse(baseResp);
            finish();
        }
    }
}
