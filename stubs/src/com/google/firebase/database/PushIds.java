/*
 * Part of the stand-in for Firebase Realtime Database (com.google.firebase.database): makes
 * push() keys of 20 characters, 8 from the time in milliseconds and 12 random ones, over an
 * alphabet in ASCII order, so keys sort by the time they were made. Several keys in the same
 * millisecond (or with a clock standing still, as under Robolectric) count the random part up.
 * Not a class of the real API (package-private).
 */
package com.google.firebase.database;

import java.util.Random;

final class PushIds {

    private static final String ALPHABET =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastTime = Long.MIN_VALUE;
    private static final int[] lastRandom = new int[12];

    private PushIds() {
    }

    static synchronized String next() {
        long now = System.currentTimeMillis();
        if (now <= lastTime) {
            // Same millisecond (or a clock that went back): keep the time, count the random part up.
            now = lastTime;
            int i = lastRandom.length - 1;
            while (i >= 0 && lastRandom[i] == 63) {
                lastRandom[i] = 0;
                i--;
            }
            if (i < 0) {
                // All 12 random characters overflowed: move to the next millisecond.
                now = lastTime + 1;
                for (int j = 0; j < lastRandom.length; j++) {
                    lastRandom[j] = RANDOM.nextInt(64);
                }
            } else {
                lastRandom[i]++;
            }
        } else {
            for (int j = 0; j < lastRandom.length; j++) {
                lastRandom[j] = RANDOM.nextInt(64);
            }
        }
        lastTime = now;
        char[] out = new char[20];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            out[i] = ALPHABET.charAt((int) (t % 64));
            t /= 64;
        }
        for (int i = 0; i < 12; i++) {
            out[8 + i] = ALPHABET.charAt(lastRandom[i]);
        }
        return new String(out);
    }
}
