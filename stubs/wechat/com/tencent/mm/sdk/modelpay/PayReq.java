// Stand-in for the WeChat SDK, which no registry serves.
package com.tencent.mm.sdk.modelpay;

public class PayReq extends com.tencent.mm.sdk.modelbase.BaseReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
