// Stand-in for Glide's GifDrawable: its state, which holds the frame loader.
package app.imaging;

public final class FrameDrawable {
    public final State state = new State();

    public static final class State {
        public Object loader;
    }
}
