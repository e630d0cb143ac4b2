// Stand-in for android.support.v4.util.Pools of the old support library, which Fresco 1.13 calls at run time (the
// project is on AndroidX, and the support-compat AAR would clash with androidx.core's resources). Members as Fresco
// uses them. Owner: uilib (Fresco setup). Not related to the SmartRefreshLayout support stubs.
package android.support.v4.util;

/**
 * Object pools.
 */
public final class Pools {

    private Pools() {
    }

    /** A pool of reusable objects. */
    public interface Pool<T> {
        /** @return a pooled instance or null when the pool is empty */
        T acquire();

        /** @return whether the instance was taken into the pool */
        boolean release(T instance);
    }

    /** A fixed-size pool, not thread safe. */
    public static class SimplePool<T> implements Pool<T> {
        private final Object[] pool;
        private int poolSize;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (poolSize > 0) {
                final int lastPooledIndex = poolSize - 1;
                T instance = (T) pool[lastPooledIndex];
                pool[lastPooledIndex] = null;
                poolSize--;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            for (int i = 0; i < poolSize; i++) {
                if (pool[i] == instance) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            if (poolSize < pool.length) {
                pool[poolSize] = instance;
                poolSize++;
                return true;
            }
            return false;
        }
    }

    /** A fixed-size pool guarded by a lock. */
    public static class SynchronizedPool<T> extends SimplePool<T> {
        private final Object lock = new Object();

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T element) {
            synchronized (lock) {
                return super.release(element);
            }
        }
    }
}
