/*
 * Stand-in for Facebook Account Kit's AccountKitActivity (the phone-verification service is gone
 * and is not rebuilt). It shows nothing: when started with a configuration holding an initial
 * phone number it signs that number in (AccountKit.getCurrentAccount then answers with it) and
 * finishes with RESULT_OK and an AccountKitLoginResult holding a token; without a phone number it
 * finishes with RESULT_CANCELED and a result holding an ARGUMENT_ERROR. The result is always
 * under AccountKitLoginResult.RESULT_KEY. It must be declared in the app's manifest.
 */
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.AccountKitLoginResultImpl;
import com.facebook.accountkit.PhoneNumber;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        CODE, TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration = getIntent() == null ? null
                : (AccountKitConfiguration) getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        PhoneNumber phoneNumber = configuration == null ? null : configuration.getInitialPhoneNumber();
        AccountKitLoginResult result;
        int resultCode;
        if (phoneNumber != null && !phoneNumber.getPhoneNumber().isEmpty()) {
            AccessToken token = AccountKit.signInWithPhoneNumber(phoneNumber);
            result = new AccountKitLoginResultImpl(token, null, false);
            resultCode = RESULT_OK;
        } else {
            result = new AccountKitLoginResultImpl(null, new AccountKitError(AccountKitError.Type.ARGUMENT_ERROR,
                    "No phone number was given to verify"), false);
            resultCode = RESULT_CANCELED;
        }
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY, result);
        setResult(resultCode, data);
        finish();
    }
}
