// Stand-in for the WeChat SDK, which no registry serves.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp implements java.io.Serializable {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
