/*
 * While started, a receiver on the login activity reads each incoming SMS. It takes the first run
 * of 4 to 6 digits from the first message that has one. That code goes to the given handler as
 * MSG_FILL_VCODE, with the string as obj. release unregisters the receiver, so call it before the
 * activity goes away.
 */
package cn.syvivik.hua.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.syvivik.hua.ui.activity.MobileLoginActivity;

/**
 * 接收短信，取出其中的验证码交给登录页填入
 */
public class SmsReceiverManager {
    /**
     * find matches the first run of 4 to 6 digits anywhere in the text; a longer run gives only
     * its first six digits, so "1234567" gives "123456".
     */
    private static final Pattern VCODE_PATTERN = Pattern.compile("\\d{4,6}");
    private final MobileLoginActivity activity;
    private final Handler handler;
    private BroadcastReceiver receiver;

    public SmsReceiverManager(MobileLoginActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void startReceive() {
        // Returns early when a receiver already exists, so repeated starts never register twice.
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    Matcher matcher = VCODE_PATTERN.matcher(message.getMessageBody());
                    if (matcher.find()) {
                        handler.obtainMessage(MobileLoginActivity.MSG_FILL_VCODE, matcher.group()).sendToTarget();
                        // Stops at the first code found, so a multi-part message posts a code only
                        // once.
                        return;
                    }
                }
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    public void release() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            // Cleared so that a later startReceive can register again and a second release does
            // nothing.
            receiver = null;
        }
    }
}
