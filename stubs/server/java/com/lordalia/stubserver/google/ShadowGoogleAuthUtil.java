// Stand-in: GoogleAuthUtil's OAuth tokens (GmsCore's token service), issued by the Drive stand-in (see README)
package com.lordalia.stubserver.google;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleAuthUtil.class)
public class ShadowGoogleAuthUtil {

    @Implementation
    public static String getToken(Context context, String accountName, String scope) {
        return DriveStandIn.start().tokenFor(accountName);
    }

    @Implementation
    public static String getToken(Context context, Account account, String scope) {
        return getToken(context, account.name, scope);
    }
}
