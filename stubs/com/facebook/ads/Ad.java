// Stand-in for the Facebook Audience Network SDK (no registry serves a version with this API):
// an ad that a listener hears about.
package com.facebook.ads;

public interface Ad {
}
