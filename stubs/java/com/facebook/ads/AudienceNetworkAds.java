/* Stand-in for the Facebook Audience Network SDK: no ad is ever served here, so no callback fires. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
