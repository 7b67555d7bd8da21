// Stand-in for the ads SDK's internal logger, which Maven Central does not serve: zzc logs the
// message and its cause as an error.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzayu {

    public static void zzc(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
