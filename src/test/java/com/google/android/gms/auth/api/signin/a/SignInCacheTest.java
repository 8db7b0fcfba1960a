/*
 * Seeds the com.google.android.gms.signin preferences with a JSON entry under id 42 and a
 * malformed one under 7, then expects a_2.a(context).a(id) to give non-null only for 42; the empty
 * id, the absent 5 and the malformed 7 all give null.
 */
package com.google.android.gms.auth.api.signin.a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInCacheTest {
    @Test
    public void readsTheAccountStoredAsJsonUnderItsId() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("com.google.android.gms.signin", 0).edit()
                .putString("googleSignInAccount:42", "{\"id\":\"42\"}")
                .putString("googleSignInAccount:7", "{not json")
                .commit();
        a_2 cache = a_2.a(context);

        assertNotNull(cache.a("42"));
        assertNull(cache.a(""));
        assertNull(cache.a("5"));
        assertNull(cache.a("7"));
    }
}
