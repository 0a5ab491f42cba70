package com.quanotor.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * Stand-in for the JD Pay author SDK's pay screen (it needs an <activity> entry in the manifest). No payment
 * service is here, so it closes at once with the SDK's result: result code 1024 and "jdpay_Result" JSON whose
 * payStatus is "JDP_PAY_FAIL" (unpaid).
 */
public class JDPayActivity extends Activity {
    static final int RESULT_CODE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CODE, new Intent().putExtra("jdpay_Result", "{\"payStatus\":\"JDP_PAY_FAIL\"}"));
        finish();
    }
}
