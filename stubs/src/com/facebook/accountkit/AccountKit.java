/*
 * Stand-in for Facebook Account Kit's AccountKit (the service itself is gone and is not rebuilt).
 * The current account is the one the stand-in AccountKitActivity signed in, whose phone number is
 * the one the app handed it in the login configuration; nothing is made up. getCurrentAccount
 * answers through the main Looper: onSuccess with that account, or onError when nobody has signed
 * in.
 */
package com.facebook.accountkit;

import android.os.Handler;
import android.os.Looper;

public final class AccountKit {

    private static Account currentAccount;
    private static AccessToken currentAccessToken;

    private AccountKit() {
    }

    public static void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final Account account;
        synchronized (AccountKit.class) {
            account = currentAccount;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    callback.onSuccess(account);
                } else {
                    callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED,
                            "No access token: cannot retrieve account"));
                }
            }
        });
    }

    /**
     * Stand-in addition: makes {@code phoneNumber}'s account the current one. Called by the
     * stand-in AccountKitActivity when it is handed a phone number.
     */
    public static synchronized AccessToken signInWithPhoneNumber(PhoneNumber phoneNumber) {
        String id = phoneNumber.getRawPhoneNumber();
        currentAccount = new Account(id, phoneNumber);
        currentAccessToken = new AccessToken("stand-in-token-" + System.currentTimeMillis());
        return currentAccessToken;
    }
}
