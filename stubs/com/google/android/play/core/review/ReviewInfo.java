// Stand-in for Play Core's in-app review token (not served here; never produced, since no Play
// Store answers).
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
