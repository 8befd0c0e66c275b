// Stands in for the Alipay SDK's PayTask (billing service): every payment comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers as the SDK does when the user leaves without paying. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
