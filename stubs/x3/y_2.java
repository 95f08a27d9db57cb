// Stand-in for Glide's Resource.
package x3;

public interface y_2 {
}
