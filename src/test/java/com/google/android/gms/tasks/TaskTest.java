/*
 * Exercises TaskImpl's completion rules and listener notices. Listeners run through a direct
 * executor, so each notice happens at once on the test thread. The shared listener appends every
 * task it is told of to told, so the size of told counts the notices.
 */
package com.google.android.gms.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TaskTest {
    /**
     * If the executor queued the notices instead of running them, the size checks on told would
     * run before any notice arrived.
     */
    private final Executor direct = Runnable::run;
    private final List<Task<String>> told = new ArrayList<>();
    private final OnCompleteListener<String> listener = told::add;

    @Test
    public void listenersAreToldOnceBeforeOrAfterCompletion() {
        TaskImpl<String> task = new TaskImpl<>();
        task.addOnCompleteListener(direct, listener);
        // A listener added before completion waits and is told nothing until a result is set.
        assertTrue(told.isEmpty());

        task.setResult("done");
        assertEquals(1, told.size());
        assertSame(task, told.get(0));

        // A listener added after completion is told at once, which is why told grows from 1 to 2
        // here.
        task.addOnCompleteListener(direct, listener);
        assertEquals(2, told.size());
        // A refused second result sends no further notice, so told stays at 2.
        assertFalse(task.trySetResult("again"));
        assertEquals(2, told.size());
    }

    @Test
    public void aSecondCompletionThrowsOrIsRefused() {
        TaskImpl<String> task = new TaskImpl<>();
        // Completing with an exception counts as completion, so a later setResult throws and a
        // later trySetException returns false.
        assertTrue(task.trySetException(new RuntimeException("failed")));
        try {
            task.setResult("late");
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Task is already complete", expected.getMessage());
        }
        assertFalse(task.trySetException(new RuntimeException("later")));
        try {
            // A null exception gives a NullPointerException with this message, even on a task that
            // has already completed.
            task.setException(null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("Exception must not be null", expected.getMessage());
        }
    }
}
