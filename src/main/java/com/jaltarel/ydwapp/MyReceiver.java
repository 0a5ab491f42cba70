/*
 * Handles JPush broadcasts by branching on the intent action: most actions are only logged, while
 * a notification tap opens screens. For a tap, the EXTRA JSON's "data" field is parsed into a
 * PushBean whose type selects a screen, stacked above MainActivity so Back returns there; if the
 * app is not reported alive, the raw message goes to LoadingActivity instead. printBundle only
 * builds log text. Any exception inside onReceive is logged and dropped, so a bad payload ends
 * with no screen started.
 */
package com.jaltarel.ydwapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltarel.ydwapp.activitys.LoadingActivity;
import com.jaltarel.ydwapp.activitys.LogisticsActivity;
import com.jaltarel.ydwapp.activitys.OrderActivity;
import com.jaltarel.ydwapp.activitys.TeacherCertificationDetailsActivity;
import com.jaltarel.ydwapp.bean.PushBean;
import com.jaltarel.ydwapp.utils.CLog;
import com.jaltarel.ydwapp.utils.ToolUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收 JPush 广播并处理通知点击
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before any action check, so a null extras bundle throws here and
            // the whole broadcast ends in the catch below.
            CLog.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                CLog.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                CLog.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                CLog.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                CLog.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                CLog.d(TAG, "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                JSONObject data = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                // optString returns an empty string, not null, when "data" is absent, so the
                // isEmpty check below is what routes such taps to MainActivity alone.
                String mymessage=data.optString("data");

                Intent i = new Intent(context, MainActivity.class);
                // NEW_TASK is needed because a receiver context has no activity task; CLEAR_TOP
                // reuses an existing MainActivity and removes activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if(mymessage!=null&&!mymessage.isEmpty()){
                    //判断app进程是否存活
                    if(ToolUtils.isAppAlive(context, "com.jaltarel.ydwapp")){
                        PushBean pushBean = new Gson().fromJson(mymessage,PushBean.class);
                        // The type is compared as a string, and types "1", "3" and "4" all open
                        // the course details screen for the lesson id as a paid course; for
                        // example type "3" yields the stack MainActivity then
                        // TeacherCertificationDetailsActivity.
                        if (pushBean.getType().equals("1") || pushBean.getType().equals("3") || pushBean.getType().equals("4")){
                            Intent intent2 = new Intent(context, TeacherCertificationDetailsActivity.class);
                            intent2.putExtra("courseId", pushBean.getLessonId());
                            intent2.putExtra("courseType", "pay");
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // startActivities places i beneath intent2, so leaving the detail
                            // screen lands on MainActivity rather than closing the app.
                            context.startActivities(new Intent[]{i, intent2});

                        }else if (pushBean.getType().equals("2")){
                            // Type "2" opens logistics tracking, passing the order id and express
                            // code from the push.
                            Intent intent2 = new Intent(context, LogisticsActivity.class);
                            intent2.putExtra("orderId", pushBean.getOrderId());
                            intent2.putExtra("expressCode", pushBean.getExpressCode());
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivities(new Intent[]{i, intent2});
                        }else if (pushBean.getType().equals("5")){
                            // Type "5" opens the order screen with no extras.
                            Intent intent2 = new Intent(context, OrderActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivities(new Intent[]{i, intent2});
                        }else {
                            // Any other type only brings up MainActivity.
                            context.startActivity(i);
                        }
                    }else{
                        //跳转欢迎界面
                        Intent intent2 = new Intent(context, LoadingActivity.class);
                        // The message is passed still as undecoded JSON text, and no MainActivity
                        // is stacked beneath the loading screen.
                        intent2.putExtra("pushMessage",mymessage);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                }else{
                    context.startActivity(i);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                CLog.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                CLog.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                CLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            // Catches parse failures and missing fields alike, so one malformed push never crashes
            // the receiver process.
            CLog.e(TAG, "[MyReceiver] onReceive error: " + e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a boolean; every other key
        // except EXTRA goes through the untyped get.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA is logged and skipped, adding no line to the output.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    CLog.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    // Each top-level EXTRA field gets its own line, prefixed by the outer key; for
                    // example {"data":"x"} gives "key:cn.jpush.android.EXTRA, value: [data - x]".
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // On a parse failure only EXTRA is left out; the other keys are still printed.
                    CLog.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        // Each entry starts with a newline, so the text begins with one, and it is empty when the
        // bundle has no keys.
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {

    }
}
