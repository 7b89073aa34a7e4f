// Billing stand-in: the WeChat pay API as the app calls it. No payment is ever made.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /**
     * Takes only a PayReq, while the WeChat SDK's sendReq takes any BaseReq.
     */
    boolean sendReq(PayReq req);
}
