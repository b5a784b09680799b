/* Stand-in for the Facebook Audience Network SDK: no ad is ever served here, so no callback fires. */
package com.facebook.ads;

public interface Ad {
}
