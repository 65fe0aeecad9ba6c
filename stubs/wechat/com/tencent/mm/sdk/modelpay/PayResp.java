// Stand-in for the WeChat SDK, which no registry serves.
package com.tencent.mm.sdk.modelpay;

public class PayResp extends com.tencent.mm.sdk.modelbase.BaseResp {
    public int getType() { return 5; }
}
