/*
 * Stand-in for Facebook Account Kit's AccountKitLoginResult: what the login activity returns,
 * under the extra RESULT_KEY of its result Intent: a token, or an error, or "cancelled".
 */
package com.facebook.accountkit;

import android.os.Parcelable;

public interface AccountKitLoginResult extends Parcelable {

    String RESULT_KEY = "account_kit_log_in_result";

    AccessToken getAccessToken();

    AccountKitError getError();

    boolean wasCancelled();
}
