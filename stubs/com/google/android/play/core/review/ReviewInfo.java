// Stand-in for Play Core's in-app review token (not served here). The review stand-in hands one
// out from requestReviewFlow; it carries nothing.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
