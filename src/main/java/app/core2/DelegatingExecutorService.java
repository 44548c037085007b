/*
 * Forwards each ExecutorService method it defines to the delegate field of WrappedExecutor,
 * reached by casting this. A subclass that is not a WrappedExecutor therefore fails with
 * ClassCastException on any of these calls. Every method here is final, so the forwarding cannot
 * be overridden, and execute is left for concrete subclasses to implement. toString goes through
 * describeExecutor, so both return the delegate's own text.
 */
package app.core2;

import app.common.WrappedExecutor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class DelegatingExecutorService implements ExecutorService {
    /**
     * Results, exceptions and timeouts come straight from the delegate; nothing is wrapped or
     * checked here.
     */
    @Override
    public final List invokeAll(Collection tasks) throws InterruptedException {
        return ((WrappedExecutor) this).delegate.invokeAll(tasks);
    }

    @Override
    public final Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        return ((WrappedExecutor) this).delegate.invokeAny(tasks);
    }

    @Override
    public final Future submit(Runnable task) {
        return ((WrappedExecutor) this).delegate.submit(task);
    }

    @Override
    public final List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return ((WrappedExecutor) this).delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public final Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return ((WrappedExecutor) this).delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public final Future submit(Runnable task, Object result) {
        return ((WrappedExecutor) this).delegate.submit(task, result);
    }

    @Override
    public final Future submit(Callable task) {
        return ((WrappedExecutor) this).delegate.submit(task);
    }

    public final String describeExecutor() {
        return ((WrappedExecutor) this).delegate.toString();
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return ((WrappedExecutor) this).delegate.awaitTermination(timeout, unit);
    }

    @Override
    public final boolean isShutdown() {
        return ((WrappedExecutor) this).delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return ((WrappedExecutor) this).delegate.isTerminated();
    }

    /**
     * shutdown and shutdownNow stop the delegate itself, not a separate view of it.
     */
    @Override
    public final void shutdown() {
        ((WrappedExecutor) this).delegate.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return ((WrappedExecutor) this).delegate.shutdownNow();
    }

    @Override
    public final String toString() {
        return this.describeExecutor();
    }
}
