package com.google.android.gms.e;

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
    private final Executor direct = Runnable::run;
    private final List<b_2<String>> told = new ArrayList<>();
    private final a_2<String> listener = told::add;

    @Test
    public void listenersAreToldOnceBeforeOrAfterCompletion() {
        j<String> task = new j<>();
        task.a(direct, listener);
        assertTrue(told.isEmpty());

        task.a("done");
        assertEquals(1, told.size());
        assertSame(task, told.get(0));

        task.a(direct, listener);
        assertEquals(2, told.size());
        assertFalse(task.b("again"));
        assertEquals(2, told.size());
    }

    @Test
    public void aSecondCompletionThrowsOrIsRefused() {
        j<String> task = new j<>();
        assertTrue(task.b(new RuntimeException("failed")));
        try {
            task.a("late");
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Task is already complete", expected.getMessage());
        }
        assertFalse(task.b(new RuntimeException("later")));
        try {
            task.a((Exception) null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("Exception must not be null", expected.getMessage());
        }
    }
}
