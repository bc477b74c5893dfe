// Stand-in for Play Core's in-app review factory (not served here). No Play Store answers, so
// requestReviewFlow's task fails and callers take their fallback path. Listeners are posted to
// the main looper.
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
                return new DoneTask<>(false, null,
                        new IllegalStateException("no Play Store here to review the app"));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                // The real flow also completes without saying whether a review was left.
                return new DoneTask<>(true, null, null);
            }
        };
    }

    /** A task that is already complete. */
    private static final class DoneTask<T> extends Task<T> {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private final boolean successful;
        private final T result;
        private final RuntimeException failure;

        DoneTask(boolean successful, T result, RuntimeException failure) {
            this.successful = successful;
            this.result = result;
            this.failure = failure;
        }

        @Override
        public boolean isSuccessful() {
            return successful;
        }

        @Override
        public T getResult() {
            if (!successful) {
                throw failure;
            }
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
