// Stand-in for the push library's LibraryVersionComponent.VersionExtractor lambdas.
package work;

public final class VersionExtractor {
    public final int kind;

    public VersionExtractor(int kind) {
        this.kind = kind;
    }
}
