/*
 * Stand-in for Facebook Account Kit's AccountKitError: an error type (with its code and message)
 * and an optional user-facing message.
 */
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitError implements Parcelable {

    public enum Type {
        NETWORK_CONNECTION_ERROR(100, "A request failed because of a network error"),
        SERVER_ERROR(200, "The server returned an error"),
        LOGIN_INVALIDATED(300, "The login is no longer valid"),
        INTERNAL_ERROR(400, "An internal error occurred"),
        INITIALIZATION_ERROR(500, "Account Kit was not set up"),
        ARGUMENT_ERROR(600, "An argument was missing or invalid");

        private final int code;
        private final String message;

        Type(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return code + ": " + message;
        }
    }

    private final Type errorType;
    /**
     * This message is parcelled and shown by toString, but no getter returns it, unlike the real
     * class, which offers getUserFacingMessage.
     */
    private final String userFacingMessage;

    public AccountKitError(Type errorType) {
        this(errorType, null);
    }

    public AccountKitError(Type errorType, String userFacingMessage) {
        this.errorType = errorType;
        this.userFacingMessage = userFacingMessage;
    }

    public Type getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType + (userFacingMessage == null ? "" : ": " + userFacingMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorType.name());
        dest.writeString(userFacingMessage);
    }

    public static final Creator<AccountKitError> CREATOR = new Creator<AccountKitError>() {
        @Override
        public AccountKitError createFromParcel(Parcel in) {
            return new AccountKitError(Type.valueOf(in.readString()), in.readString());
        }

        @Override
        public AccountKitError[] newArray(int size) {
            return new AccountKitError[size];
        }
    };
}
