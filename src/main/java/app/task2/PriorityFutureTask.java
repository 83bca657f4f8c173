package app.task2;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Integer here is a type parameter that shadows java.lang.Integer, so compareTo takes whatever
 * type the caller binds.
 */
public class PriorityFutureTask<Result, Integer> extends FutureTask<Result> implements Comparable<Integer> {

    private int priority;

    public PriorityFutureTask(@NonNull Callable<Result> callable, int priority) {
        super(callable);
        this.priority = priority;
    }

    // Higher priority sorts first; anything that is not a PriorityFutureTask compares as equal
    @Override
    public int compareTo(@NonNull Integer integer) {
        // The argument's type is the bound type parameter, so only another task carries a priority.
        if (integer instanceof PriorityFutureTask) {
            return java.lang.Integer.compare(((PriorityFutureTask<?, ?>) integer).priority, priority);
        }
        return 0;
    }
}
