// Stand-in for kotlin's Function0 as WorkManager's executeAsync takes it.
package functions;

public interface Action extends Producer {
}
