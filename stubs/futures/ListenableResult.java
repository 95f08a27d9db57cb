// Stand-in for Guava's ListenableFuture: a future that runs listeners once it is done.
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class ListenableResult extends CompletableFuture<Object> {
    public void addListener(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }
}
