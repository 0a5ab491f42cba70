package com.quanotor.author;

import android.app.Activity;
import android.content.Intent;

/*
 * Stand-in for the JD Pay author SDK's JDPayAuthor (a payment service). No payment can be made here: it opens
 * the stand-in pay screen, which answers the order unpaid to the caller's onActivityResult.
 */
public class JDPayAuthor {
    public void author(Activity activity, String orderId, String merchant, String appKey, String signData, String extraInfo) {
        activity.startActivityForResult(new Intent(activity, JDPayActivity.class), JDPayActivity.RESULT_CODE);
    }
}
