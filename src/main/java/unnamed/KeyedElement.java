/*
 * Wraps a dispatcher in views that cap how many blocks run on it at once. limitedParallelism
 * checks the level and builds a LimitedDispatcher. Its dispatch queues each block and starts a
 * worker on the parent only while fewer than parallelism workers are running. Each worker drains
 * the shared queue until it is empty.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * Dispatcher base with the dispatcher key and views limited in parallelism.
 */
public abstract class KeyedElement extends Dispatcher {
    public static final ContextKey KEY = MultiRoleHelper.TYPE_ONE;

    /**
     * Returns a view of this dispatcher that runs at most parallelism blocks at once.
     */
    public KeyedElement limitedParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
        return new LimitedDispatcher(this, parallelism);
    }

    /**
     * Queues blocks and runs them on the parent dispatcher with at most parallelism workers.
     */
    static final class LimitedDispatcher extends KeyedElement implements Runnable {
        private final Dispatcher parent;
        private final int parallelism;
        private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
        private int running;

        LimitedDispatcher(Dispatcher parent, int parallelism) {
            this.parent = parent;
            this.parallelism = parallelism;
        }

        @Override
        public void dispatch(CoroutineContext context, Runnable block) {
            synchronized (queue) {
                queue.add(block);
                // With parallelism 2 and three quick dispatches, the first two start workers and
                // the third only waits in the queue for one of them.
                if (running >= parallelism) {
                    return;
                }
                running++;
            }
            parent.dispatch(this, this);
        }

        @Override
        public void run() {
            while (true) {
                Runnable next;
                synchronized (queue) {
                    next = queue.poll();
                    if (next == null) {
                        // This is decremented under the same lock as dispatch's check, so a block
                        // added right after still finds a free slot and starts a worker.
                        running--;
                        return;
                    }
                }
                try {
                    next.run();
                } catch (Throwable t) {
                    // The failing worker hands its slot to a fresh run on the parent so the queue
                    // keeps draining, then rethrows.
                    parent.dispatch(this, this);
                    throw t;
                }
            }
        }

        @Override
        public KeyedElement limitedParallelism(int parallelism) {
            return parallelism >= this.parallelism ? this : super.limitedParallelism(parallelism);
        }
    }
}
