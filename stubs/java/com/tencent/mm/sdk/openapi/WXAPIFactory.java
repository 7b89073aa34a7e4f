// Billing stand-in: WeChat is not installed unless a test sets installed; a sent request is only logged.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static boolean installed = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean isWXAppInstalled() {
                return installed;
            }

            public boolean isWXAppSupportAPI() {
                return installed;
            }

            public boolean sendReq(PayReq req) {
                // Only logs, where the WeChat SDK would hand the request to the WeChat app to take
                // the payment.
                Log.i("WXAPI", "pay request " + req.prepayId + " not paid: no WeChat here");
                return installed;
            }
        };
    }
}
