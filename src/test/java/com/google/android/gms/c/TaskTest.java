/*
 * Exercises r and h only through what the tests can observe: every executor hand-off and every
 * listener run appends to the shared calls list, so order and count are compared as whole lists.
 * Each test registers the same three listeners before and after completion and expects both rounds
 * to give the same four entries.
 */
package com.google.android.gms.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private final List<String> calls = new ArrayList<>();
    // Runs each command at once and notes that it was handed one.
    private final Executor executor = command -> {
        calls.add("executor");
        command.run();
    };

    private void listen(r<String> task) {
        // The casts pick which overload of a each lambda binds to, since the listener types differ
        // only by their functional interface.
        task.a(executor, (a_2<String>) t -> calls.add("complete"));
        task.a(executor, (c<String>) () -> calls.add("success"));
        task.a(executor, (b_2) ex -> calls.add("failure " + ex.getMessage()));
    }

    @Test
    public void resultRunsSuccessAndCompletionListenersOnceOnTheirExecutors() {
        r<String> task = new r<>();
        listen(task);
        // Registered without an executor, this entry is expected only after the main Looper idles
        // and after the four executor entries, hence its removal at index 4.
        task.a((a_2<String>) t -> calls.add("main " + t.c()));
        assertTrue(calls.isEmpty());

        task.a("x");
        List<String> once = List.of("executor", "complete", "executor", "success");
        assertEquals(once, calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("main x", calls.remove(4));

        listen(task);
        assertFalse(task.b("y"));
        shadowOf(Looper.getMainLooper()).idle();
        // Splitting calls at 4 compares the round registered before completion and the round added
        // after it with the same expected list.
        assertEquals(List.of(once, once), List.of(calls.subList(0, 4), calls.subList(4, calls.size())));
        assertEquals("x", task.c());
    }

    @Test
    public void exceptionRunsFailureAndCompletionListenersAndResultThrows() {
        r<String> task = new r<>();
        listen(task);
        Exception boom = new Exception("boom");
        task.a(boom);
        listen(task);

        List<String> once = List.of("executor", "complete", "executor", "failure boom");
        assertEquals(List.of(once, once), List.of(calls.subList(0, 4), calls.subList(4, calls.size())));
        assertSame(boom, assertThrows(d.class, task::c).getCause());
        assertThrows(IllegalStateException.class, () -> task.a("y"));
    }

    @Test
    public void tasksHelpers() throws Exception {
        Exception boom = new Exception("boom");
        e<String> failed = h.a(boom);
        assertTrue(failed.a());
        assertSame(boom, assertThrows(ExecutionException.class, () -> h.a(failed)).getCause());

        r<String> task = new r<>();
        assertNull(assertThrows(ExecutionException.class, () -> h.a(task)).getCause());
        // The latch's count is expected to drop from 1 to 0 only when the task gets its result,
        // and to be 0 at once for a task that has already failed.
        h.a_2 latch = new h.a_2((byte) 0);
        h.a(task, latch);
        assertEquals(1, latch.a.getCount());
        task.a("x");
        assertEquals(0, latch.a.getCount());
        assertEquals("x", h.a(task));

        h.a_2 failedLatch = new h.a_2((byte) 0);
        h.a(failed, failedLatch);
        assertEquals(0, failedLatch.a.getCount());
    }
}
