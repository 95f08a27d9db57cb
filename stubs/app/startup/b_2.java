// Stand-in for androidx.startup's Initializer: its dependencies and how it creates its component.
package app.startup;

import android.content.Context;

import java.util.List;

public interface b_2 {
    List a();

    Object b(Context context);
}
