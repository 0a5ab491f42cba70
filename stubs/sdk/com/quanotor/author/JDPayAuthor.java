package com.quanotor.author;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

/*
 * Stand-in for the JD Pay author SDK's JDPayAuthor (a payment service). No payment can be made here: the order
 * is answered unpaid, delivered to the activity's onActivityResult as the SDK's result (result code 1024,
 * "jdpay_Result" JSON with payStatus "JDP_PAY_FAIL").
 */
public class JDPayAuthor {
    private static final int RESULT_CODE = 1024;

    public void author(Activity activity, String orderId, String merchant, String appKey, String signData, String extraInfo) {
        Intent result = new Intent().putExtra("jdpay_Result",
                "{\"payStatus\":\"JDP_PAY_FAIL\",\"errorCode\":\"UNPAID\",\"orderId\":\"" + orderId + "\"}");
        PendingIntent pending = activity.createPendingResult(RESULT_CODE, new Intent(), PendingIntent.FLAG_ONE_SHOT);
        try {
            pending.send(activity, RESULT_CODE, result);
        } catch (PendingIntent.CanceledException e) {
            Log.e("JDPayAuthor", "result not delivered", e);
        }
    }
}
