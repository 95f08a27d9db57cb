package viewers;

import ixvavex.parentapp.tcmschool.R;

/**
 * The list of downloadable files; a finished download is opened the same way as in
 * FileViewFragment.
 */
public final class FileListFragment extends FileViewFragment {

    public FileListFragment() {
        super(R.layout.fragment_file_list);
    }
}
