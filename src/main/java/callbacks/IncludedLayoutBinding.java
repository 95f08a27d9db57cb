/*
 * Wraps one of three included layouts in a single class with a root and three generic view slots.
 * The static bind methods look up three children of the given view in a fixed order and fill the
 * slots with them. The public constructor fills the slots with the fees screen's progress bar,
 * empty-result image and recycler. Callers cast each slot back to the view type that layout put
 * there.
 */
package callbacks;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BindingErrors;

import com.google.android.material.imageview.ShapeableImageView;

import ixvavex.parentapp.tcmschool.R;

import views.ViewFinder;

/**
 * Binding with three view slots, shared by the included toolbar, the included student name card
 * and the fees screen. The slots hold different views for each layout; see the factory methods.
 */
public final class IncludedLayoutBinding {
    /**
     * Held as Object so every layout's root type fits; callers cast it to the type they passed in.
     */
    public final Object root;
    /**
     * What each slot holds depends on which constructor or factory built the binding, so a cast is
     * only right for that layout.
     */
    public final Object primaryView, secondaryView, tertiaryView;

    public IncludedLayoutBinding(LinearLayout root, ProgressBar loadingProgressBar, ImageView noResultFoundImg,
            TextView studentIdText, ShapeableImageView studentImage, TextView studentNameText,
            RecyclerView viewAllFeesRecycler) {
        // Only root, progress bar, empty image and recycler are kept, giving primary = progress
        // bar, secondary = empty image and tertiary = recycler; the three name-card views passed
        // in are not stored.
        this(root, loadingProgressBar, noResultFoundImg, viewAllFeesRecycler);
    }

    private IncludedLayoutBinding(Object root, Object primaryView, Object secondaryView, Object tertiaryView) {
        this.root = root;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
    }

    /** Toolbar: primary is the back button, secondary the menu button, tertiary the title. */
    public static IncludedLayoutBinding bindToolbar(View view) {
        // missingId always names the lookup about to run, so when the chain stops it names the
        // first absent view; for example, if back and menu are found but the title is not, it ends
        // as R.id.toolbarTitle.
        int missingId = R.id.backButton;
        ImageButton backButton = (ImageButton) ViewFinder.findChildViewById(view, R.id.backButton);
        if (backButton != null) {
            missingId = R.id.menuButton;
            ImageButton menuButton = (ImageButton) ViewFinder.findChildViewById(view, R.id.menuButton);
            if (menuButton != null) {
                missingId = R.id.toolbarTitle;
                TextView title = (TextView) ViewFinder.findChildViewById(view, R.id.toolbarTitle);
                if (title != null) return new IncludedLayoutBinding(view, backButton, menuButton, title);
            }
        }
        // The message carries the full resource name of the first missing id; if
        // BindingErrors.missingView returns, the caller receives null.
        BindingErrors.missingView("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    /** Name card: primary is the id text, secondary the photo, tertiary the name. */
    public static IncludedLayoutBinding bindStudentNameCard(View view) {
        // Same lookup chain as bindToolbar: missingId advances after each view is found, so the
        // report names the first view that is absent.
        int missingId = R.id.studentIdText;
        TextView idText = (TextView) ViewFinder.findChildViewById(view, R.id.studentIdText);
        if (idText != null) {
            missingId = R.id.studentImage;
            ShapeableImageView image = (ShapeableImageView) ViewFinder.findChildViewById(view, R.id.studentImage);
            if (image != null) {
                missingId = R.id.studentName;
                TextView name = (TextView) ViewFinder.findChildViewById(view, R.id.studentName);
                if (name != null) return new IncludedLayoutBinding(view, idText, image, name);
            }
        }
        BindingErrors.missingView("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
