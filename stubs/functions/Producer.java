// Stand-in for kotlin's Function0: makes a value.
package functions;

public interface Producer {
    Object invoke();
}
