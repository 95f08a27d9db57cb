package app.imaging;

import java.util.ArrayDeque;

import decoder.PooledParser;

import util.ImageUtils;

/**
 * A Pool of reusable objects that can reduce the number of objects the application allocates.
 */
public final class ObjectPool {
    public final ArrayDeque<PooledParser> items;

    // Mode 1 uses the default capacity, any other mode starts with an empty queue
    public ObjectPool(int size) {
        switch (size) {
            default:
                char[] array = ImageUtils.CHARS;
                // Capacity 0 is only a starting size; the deque still grows as items are released.
                items = new ArrayDeque(0);
                break;
            case 1:
                items = new ArrayDeque<PooledParser>();
                break;
        }
    }

    /**
     * data and header are cleared before queuing, so a pooled parser keeps no references to its
     * last input.
     */
    public synchronized void release(PooledParser obj) {
        obj.data = null;
        obj.header = null;
        items.offer(obj);
    }
}
