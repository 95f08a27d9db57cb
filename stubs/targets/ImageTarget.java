// Stand-in for Glide's Target.
package targets;

import android.graphics.drawable.Drawable;

import requests.LoadRequest;
import requests.SizeReceiver;

public interface ImageTarget {
    LoadRequest getRequest();

    void setRequest(LoadRequest request);

    /**
     * Takes no transition argument, unlike Glide's Target.onResourceReady.
     */
    void onResourceReady(Object resource);

    void onLoadCleared(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadStarted(Drawable placeholder);

    void getSize(SizeReceiver cb);

    void removeCallback(SizeReceiver cb);

    void onStart();

    void onStop();

    void onDestroy();
}
