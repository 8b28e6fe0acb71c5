/* Stand-in for Google's ads SDK, which no registry reached here serves: there is no ad network. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
