// Stand-in for the WeChat SDK, which no registry serves.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage implements java.io.Serializable {
    public final WXWebpageObject mediaObject;
    public String title, description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) { this.mediaObject = mediaObject; }
}
