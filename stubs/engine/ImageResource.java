// Stand-in for Glide's Resource.
package engine;

public interface ImageResource {
    /**
     * Glide's Resource also has getResourceClass, getSize and recycle, while only get exists here.
     */
    Object get();
}
