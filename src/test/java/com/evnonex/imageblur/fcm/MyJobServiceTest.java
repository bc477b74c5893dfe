/*
 * Starts MyJobService through Robolectric and checks that onStartJob and onStopJob, given null
 * parameters, both return false, so no job work is left pending or rescheduled.
 */
package com.evnonex.imageblur.fcm;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyJobServiceTest {

    @Test
    public void startedJobReturnsWithNothingLeftRunning() {
        MyJobService service = Robolectric.setupService(MyJobService.class);
        assertFalse(service.onStartJob(null));
        assertFalse(service.onStopJob(null));
    }
}
