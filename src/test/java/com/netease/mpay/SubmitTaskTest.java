/*
 * Builds a SubmitTask with a TicketCallback that logs each answer, then passes an error result
 * straight to dispatchResult, with no network request. The expected log shows onError called once,
 * with code 3 and the error text unchanged, and onSuccess never called.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page asks the SDK for a login ticket; a failed request tells the page why. */
@RunWith(RobolectricTestRunner.class)
public class SubmitTaskTest {

    @Test
    public void aFailedTicketRequestHandsTheErrorTextToTheCaller() {
        final List<String> answers = new ArrayList<String>();
        SubmitTask task = new SubmitTask(RuntimeEnvironment.getApplication(), "game", "product", new TicketCallback() {
            @Override
            public void onSuccess(String token) {
                answers.add("ticket " + token);
            }

            @Override
            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });

        // setError returns the Result itself, so it can be built and passed in one expression.
        task.dispatchResult(new ResultHolder.Result().setError("server busy"));

        assertEquals("[3 server busy]", answers.toString());
    }
}
