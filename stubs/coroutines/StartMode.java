// Stand-in for kotlinx's CoroutineStart.
package coroutines;

public enum StartMode {
    /**
     * Has only DEFAULT, while kotlinx also has LAZY, ATOMIC and UNDISPATCHED.
     */
    DEFAULT
}
