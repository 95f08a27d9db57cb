// Stand-in for Glide's Request.
package requests;

public interface LoadRequest {
}
