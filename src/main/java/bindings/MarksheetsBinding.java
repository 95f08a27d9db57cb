/*
 * Holds the list-screen views in one type, so DeferredTask.showList fills the admit-card and
 * marksheet screens alike. All fields are assigned once in the constructor.
 */
package bindings;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callbacks.IncludedLayoutBinding;

/**
 * Views of activity_marksheets; activity_admit_cards has the same views without the name card.
 */
public final class MarksheetsBinding {

    public final LinearLayout root, contentLayout, progressBarLayout;
    /**
     * This recycler is shared by both screens and holds the ExamAdapter list. It is hidden, with
     * notAvailableImage shown, when the list is empty.
     */
    public final RecyclerView marksheetsRecycler;
    public final ImageView notAvailableImage;
    /**
     * The included name card and toolbar layouts are held through their own bindings rather than
     * as views.
     */
    public final IncludedLayoutBinding studentNameCard, toolbar;
    public final SwipeRefreshLayout swipeRefreshLayout;

    public MarksheetsBinding(LinearLayout root, LinearLayout contentLayout, RecyclerView marksheetsRecycler,
                             ImageView notAvailableImage, LinearLayout progressBarLayout,
                             IncludedLayoutBinding studentNameCard, SwipeRefreshLayout swipeRefreshLayout,
                             IncludedLayoutBinding toolbar) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.marksheetsRecycler = marksheetsRecycler;
        this.notAvailableImage = notAvailableImage;
        this.progressBarLayout = progressBarLayout;
        this.studentNameCard = studentNameCard;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
    }
}
