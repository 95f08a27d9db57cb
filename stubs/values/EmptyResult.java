// Stand-in for kotlin's Unit.
package values;

public enum EmptyResult {
    VALUE
}
