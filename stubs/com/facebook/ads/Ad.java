// Stand-in for the Facebook Audience Network ad SDK (not served here):
// marker for anything the SDK reports to listeners.
package com.facebook.ads;

public interface Ad {
}
