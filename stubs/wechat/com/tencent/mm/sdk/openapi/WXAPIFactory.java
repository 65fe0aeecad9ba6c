// Stand-in for the WeChat SDK, which no registry serves.
// WeChat is the installed package com.tencent.mm: a request starts it with the request as extra
// REQ, and WeChat answers the app's entry activity with a BaseResp as extra RESP.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {
    public static final String PACKAGE = "com.tencent.mm", REQ = "wx_req", RESP = "wx_resp";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) { return isWXAppInstalled(); }

            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) return false;
                context.startActivity(new Intent().setPackage(PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(REQ, req));
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = (BaseResp) intent.getSerializableExtra(RESP);
                if (resp == null) return false;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
