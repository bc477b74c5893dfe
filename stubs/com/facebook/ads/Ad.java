// Stand-in for Facebook Audience Network 4.x (not served here): no ad ever loads.
package com.facebook.ads;

/** Any Audience Network ad, as handed to AdListener. */
public interface Ad {
}
