// Billing stand-in: the Alipay pay call. It pays nothing and always answers "cancelled by the user".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        // Returns at once with no screen shown, unlike the Alipay SDK's pay, which opens Alipay's
        // payment page and blocks until the user is done.
        return "resultStatus={6001};memo={not paid: no Alipay here};result={}";
    }
}
