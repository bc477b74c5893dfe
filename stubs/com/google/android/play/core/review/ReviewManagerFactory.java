// Stand-in for Play Core's in-app review factory (not served here). It answers the way Play's
// review service does when it decides to show nothing: requestReviewFlow succeeds with a
// ReviewInfo, and launchReviewFlow completes without showing any UI. No network. Listeners are
// posted to the main looper.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new DoneTask<ReviewInfo>(new ReviewInfo() { });
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                // The real flow also completes without saying whether a review was left.
                return new DoneTask<>(null);
            }
        };
    }

    /** A task that has already completed successfully. */
    private static final class DoneTask<T> extends Task<T> {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private final T result;

        DoneTask(T result) {
            this.result = result;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public T getResult() {
            return result;
        }

        @Override
        public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(DoneTask.this);
                }
            });
            return this;
        }
    }
}
