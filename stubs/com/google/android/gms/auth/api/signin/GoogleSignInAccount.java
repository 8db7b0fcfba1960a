// Stand-in for the Play services sign-in account, read from its stored JSON.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    public static GoogleSignInAccount a(String json) throws JSONException {
        // Only checks that the JSON parses and keeps none of its fields, unlike Play services,
        // which reads the account from them.
        new JSONObject(json);
        return new GoogleSignInAccount();
    }
}
