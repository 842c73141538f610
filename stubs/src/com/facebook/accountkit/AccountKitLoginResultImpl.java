/*
 * Part of the stand-in for Facebook Account Kit: the Parcelable AccountKitLoginResult that the
 * stand-in AccountKitActivity returns.
 */
package com.facebook.accountkit;

import android.os.Parcel;

/**
 * Holds a login outcome: a token, an error and a cancelled flag. The parcel carries the token,
 * then the error, then the flag as 1 or 0, and CREATOR must read them back in that order.
 */
public final class AccountKitLoginResultImpl implements AccountKitLoginResult {

    private final AccessToken accessToken;
    private final AccountKitError error;
    private final boolean cancelled;

    public AccountKitLoginResultImpl(AccessToken accessToken, AccountKitError error, boolean cancelled) {
        this.accessToken = accessToken;
        this.error = error;
        this.cancelled = cancelled;
    }

    @Override
    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public AccountKitError getError() {
        return error;
    }

    @Override
    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(accessToken, flags);
        dest.writeParcelable(error, flags);
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Creator<AccountKitLoginResultImpl> CREATOR = new Creator<AccountKitLoginResultImpl>() {
        @Override
        public AccountKitLoginResultImpl createFromParcel(Parcel in) {
            AccessToken token = in.readParcelable(AccessToken.class.getClassLoader());
            AccountKitError error = in.readParcelable(AccountKitError.class.getClassLoader());
            boolean cancelled = in.readInt() != 0;
            return new AccountKitLoginResultImpl(token, error, cancelled);
        }

        @Override
        public AccountKitLoginResultImpl[] newArray(int size) {
            return new AccountKitLoginResultImpl[size];
        }
    };
}
