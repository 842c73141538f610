/*
 * Stand-in for Facebook Account Kit's PhoneNumber: a country calling code (kept as digits only,
 * so "+880" and "880" are the same), the national number and the ISO country code. toString()
 * gives "+" + country code + number.
 */
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Null parts become empty strings, the country code keeps digits only and the number is trimmed.
 * Equality and hashing compare "+" + code + number and ignore the ISO code.
 */
public final class PhoneNumber implements Parcelable {

    private final String countryCode;
    private final String phoneNumber;
    private final String countryCodeIso;

    public PhoneNumber(String countryCode, String phoneNumber, String countryCodeIso) {
        this.countryCode = countryCode == null ? "" : countryCode.replaceAll("[^0-9]", "");
        this.phoneNumber = phoneNumber == null ? "" : phoneNumber.trim();
        this.countryCodeIso = countryCodeIso;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryCodeIso() {
        return countryCodeIso;
    }

    public String getRawPhoneNumber() {
        return countryCode + phoneNumber;
    }

    @Override
    public String toString() {
        return "+" + countryCode + phoneNumber;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhoneNumber && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(phoneNumber);
        dest.writeString(countryCodeIso);
    }

    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel in) {
            return new PhoneNumber(in.readString(), in.readString(), in.readString());
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };
}
