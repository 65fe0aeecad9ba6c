// Stand-in for the WeChat SDK, which no registry serves.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements java.io.Serializable {
    public String webpageUrl;
}
