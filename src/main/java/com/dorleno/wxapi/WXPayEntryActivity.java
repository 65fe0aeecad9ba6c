package com.dorleno.wxapi;

import com.dorleno.ReactWxApiModule;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat hands pay answers to this activity; WXEntryActivity's onCreate and onNewIntent pass them here.
 */
public class WXPayEntryActivity extends WXEntryActivity
{
    @Override
    public void onResp(BaseResp baseResp) {
        ReactWxApiModule.sendWXPayResponse(baseResp);
        // Finish so this entry activity doesn't stay open after the answer.
        finish();
    }
}
