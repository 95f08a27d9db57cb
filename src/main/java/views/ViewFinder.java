/*
 * The root itself is never matched; only findViewById on each child, in child order, is used, so
 * the first child containing the id wins. A root that is not a ViewGroup has no children and gives
 * null.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * View-binding lookup: finds a view with the given id among the root's direct children and their
 * descendants, or null.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }
}
