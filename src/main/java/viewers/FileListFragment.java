package viewers;

/**
 * The list of downloadable files; a finished download is opened the same way as in
 * FileViewFragment, on the same layout.
 */
public final class FileListFragment extends FileViewFragment {
}
