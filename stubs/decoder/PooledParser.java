// Stand-in for Glide's GifHeaderParser: the data it reads and the header it fills.
package decoder;

public class PooledParser {
    public Object data;
    public Object header;
}
