/*
 * The layout goes to the Fragment constructor, so the view is inflated without an onCreateView
 * override, and onViewCreated binds it. hideProgress relies on that binding, so it works only once
 * the view exists. openFile needs an attached context, because requireContext throws otherwise.
 */
package viewers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import ixvavex.parentapp.tcmschool.R;

import java.io.File;

/**
 * Shows a downloaded file: once the download ends, the progress is hidden and the file is opened
 * in the app that views its type.
 */
public class FileViewFragment extends Fragment {

    public FileViewBinding binding;

    public FileViewFragment() {
        super(R.layout.fragment_file_view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        binding = FileViewBinding.bind(view);
    }

    public void hideProgress() {
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * The mime type comes from the file's extension; an unknown one opens as any type. The viewer
     * reads the file through the app's FileProvider (a content URI with a read grant).
     */
    public void openFile(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus .fileprovider, which has to match the provider
        // declared for the app. getUriForFile throws for a file outside that provider's configured
        // paths.
        intent.setDataAndType(FileProvider.getUriForFile(requireContext(),
                requireContext().getPackageName() + ".fileprovider", file), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
