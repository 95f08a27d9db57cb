// Stand-in for the push library's ComponentContainer.
package requests;

public interface RequestBuilder {
    Object get(Class type);
}
