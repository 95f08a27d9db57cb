/*
 * Holds direct references to the two views of one inflated fragment_file_view. bind looks them up
 * by id under the root it is given, so it needs that layout's root; a view missing there leaves
 * its field null.
 */
package viewers;

import android.view.View;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ixvavex.parentapp.tcmschool.R;

/**
 * Views of fragment_file_view: the swipe-to-refresh container and the progress spinner.
 */
public final class FileViewBinding {

    public final SwipeRefreshLayout refreshLayout;
    public final ProgressBar progressBar;

    public FileViewBinding(SwipeRefreshLayout refreshLayout, ProgressBar progressBar) {
        this.refreshLayout = refreshLayout;
        this.progressBar = progressBar;
    }

    public static FileViewBinding bind(View root) {
        return new FileViewBinding(root.findViewById(R.id.refreshLayout), root.findViewById(R.id.progressBar));
    }
}
