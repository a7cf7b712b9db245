// Stand-in: the HTTP transport AndroidHttp hands the Drive client, sending Google's REST calls to the Drive stand-in (see README)
package com.lordalia.stubserver.google;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.HttpURLConnection;
import java.net.URL;

/** The library's own NetHttpTransport, its https://www.googleapis.com/ root read from the setting. */
@Implements(AndroidHttp.class)
public class ShadowAndroidHttp {

    @Implementation
    public static HttpTransport newCompatibleTransport() {
        DriveStandIn.start();
        return new NetHttpTransport.Builder().setConnectionFactory(url -> (HttpURLConnection) new URL(url.toString()
                .replaceFirst("^https://www\\.googleapis\\.com/", System.getProperty(DriveStandIn.URL_PROPERTY))).openConnection()).build();
    }
}
