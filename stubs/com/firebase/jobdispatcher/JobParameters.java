// Stand-in for Firebase JobDispatcher's JobParameters (not served here).
package com.firebase.jobdispatcher;

public interface JobParameters {
}
