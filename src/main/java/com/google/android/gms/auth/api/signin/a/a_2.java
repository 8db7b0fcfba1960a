/*
 * Process-wide cache that reads stored sign-in accounts from the shared-preferences file named
 * "com.google.android.gms.signin". a(Context) builds the single instance under the static lock and
 * returns that same instance on later calls. a(String) builds the key "googleSignInAccount:" plus
 * the id, reads it through b(String) under the instance lock, and parses the stored JSON into a
 * GoogleSignInAccount.
 */
package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.ad;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class a_2 {
    private static a_2 b;
    private static final Lock a = new ReentrantLock();
    private final Lock c = new ReentrantLock();
    private final SharedPreferences d;

    private a_2(Context context) {
        this.d = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static a_2 a(Context context) {
        ad.a(context);
        a.lock();
        try {
            if (b == null) {
                // Built from the application context, so the static instance does not hold on to
                // the caller's activity.
                b = new a_2(context.getApplicationContext());
            }
            a_2 signInAccountCache = b;
            return signInAccountCache;
        } finally {
            a.unlock();
        }
    }

    public final GoogleSignInAccount a(String id) {
        // A null or empty id returns null without reading storage.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String stored = b("googleSignInAccount" + ":" + id);
        if (stored != null) {
            try {
                return GoogleSignInAccount.a(stored);
            } catch (JSONException e) {
                // Stored text that does not parse gives null, the same as a missing entry.
                return null;
            }
        }
        return null;
    }

    public final String b(String key) {
        this.c.lock();
        try {
            // A missing key gives null.
            String string = this.d.getString(key, null);
            return string;
        } finally {
            this.c.unlock();
        }
    }
}
