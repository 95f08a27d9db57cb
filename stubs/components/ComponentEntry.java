// Stand-in for the push library's Component: its factory.
package components;

public final class ComponentEntry {
    public final ComponentFactory factory;

    public ComponentEntry(ComponentFactory factory) {
        this.factory = factory;
    }
}
