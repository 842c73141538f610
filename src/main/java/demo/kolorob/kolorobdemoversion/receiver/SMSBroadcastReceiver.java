/*
 * Receives SMS Retriever broadcasts from Google Play services, pulls a six-digit code out of a
 * successfully retrieved message and hands it to Operations.clickAuto. Timeouts are only logged,
 * and any other status code or intent action is ignored.
 */
package demo.kolorob.kolorobdemoversion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import demo.kolorob.kolorobdemoversion.utils.Operations;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    private final String TAG = this.getClass().getSimpleName();
    private Operations operations;

    public SMSBroadcastReceiver() { }

    @Override
    public void onReceive(Context context, Intent intent) {
        operations = new Operations(context);

        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // The status extra decides the branch: SUCCESS comes with the message text in the
            // extras, TIMEOUT with no message.
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);


                    String number = getOTP(message);
                    // clickAuto is called even when the message holds no six-digit run, and in
                    // that case it receives an empty string.
                    operations.clickAuto(number);

                    Log.d(TAG, "SmsRetriever = " + message);
                    break;

                case CommonStatusCodes.TIMEOUT:
                    Log.d(TAG, "SmsRetriever = TIMEOUT");
                    break;
            }
        }
    }

    /**
     * Returns the first run of six consecutive digits, or an empty string when there is none. For
     * example, code 482913 yields 482913, and 12345678 yields 123456, because find takes the
     * leftmost match and the pattern does not require a digit boundary.
     */
    public static String getOTP(String message){

        String otp = "";

        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            otp = matcher.group(0);
        }

        Log.d("TAG", "otp = " + otp);

        return otp;
}
}
