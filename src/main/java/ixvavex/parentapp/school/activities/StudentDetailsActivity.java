package ixvavex.parentapp.school.activities;

import callbacks.BottomNavigationListener;
import callbacks.IncludedLayoutBinding;
import callbacks.PageChangeListener;
import callbacks.StudentDetailsClickListener;
import callbacks.ViewBindingHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import ixvavex.parentapp.tcmschool.R;

import pagers.StudentDetailsPagerAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.imageview.ShapeableImageView;

import g.j_2;
import g.p_2;

import holders.StudentDataHolder;

import utils.ErrorLogger;

import w2.f_2;

/**
 * Shows one student's header card and a ViewPager2 whose pages follow the bottom navigation.
 */
public class StudentDetailsActivity extends j_2 {

    public StudentDataHolder binding;
    /**
     * The pager adapter is handed this as its starting position, the first tab.
     */
    private static final int initialPosition = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        p_2.j();
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_student_details, null, false);
        // Bind every required view; on the first missing one, report its id
        int missingId = R.id.bottomNavigationView;
        BottomNavigationView bottomNavigationView = (BottomNavigationView) f_2.n(view, R.id.bottomNavigationView);
        if (bottomNavigationView != null) {
            missingId = R.id.studentNameCard;
            View studentNameCardView = f_2.n(view, R.id.studentNameCard);
            if (studentNameCardView != null) {
                IncludedLayoutBinding studentNameCard = IncludedLayoutBinding.bindStudentNameCard(studentNameCardView);
                missingId = R.id.toolbar;
                View toolbarView = f_2.n(view, R.id.toolbar);
                if (toolbarView != null) {
                    IncludedLayoutBinding toolbar = IncludedLayoutBinding.bindToolbar(toolbarView);
                    missingId = R.id.viewPager2;
                    ViewPager2 viewPager2 = (ViewPager2) f_2.n(view, R.id.viewPager2);
                    if (viewPager2 != null) {
                        // The layout's root must be a RelativeLayout, or this cast throws
                        // ClassCastException.
                        RelativeLayout root = (RelativeLayout) view;
                        binding = new StudentDataHolder(root, bottomNavigationView, studentNameCard, toolbar, viewPager2);
                        setContentView(root);

                        // These extras are null if the caller did not put them.
                        // TextView.setText(null) shows empty text.
                        String studentId = getIntent().getStringExtra("studentId");
                        String studentName = getIntent().getStringExtra("studentName");
                        String profileImage = getIntent().getStringExtra("profileImage");
                        String studentFullData = getIntent().getStringExtra("studentFullData");

                        ((TextView) ((IncludedLayoutBinding) binding.studentNameCard).tertiaryView).setText(studentName);
                        ((TextView) ((IncludedLayoutBinding) binding.studentNameCard).primaryView).setText(studentId);

                        ErrorLogger.loadImage(this, profileImage,
                                (ShapeableImageView) ((IncludedLayoutBinding) binding.studentNameCard).secondaryView);

                        // Back button of toolbar
                        ((ImageButton) ((IncludedLayoutBinding) binding.toolbar).primaryView)
                                .setOnClickListener(new StudentDetailsClickListener(StudentDetailsActivity.this, 0));
                        ((ImageButton) ((IncludedLayoutBinding) binding.toolbar).secondaryView)
                                .setOnClickListener(new StudentDetailsClickListener(StudentDetailsActivity.this, 1));

                        // The page count equals the number of bottom-navigation menu items. Adding
                        // a menu item adds a page.
                        int totalTabs = ((BottomNavigationView) binding.bottomNavigationView).getMenu().size();
                        StudentDetailsPagerAdapter adapter = new StudentDetailsPagerAdapter(this.m(), this.o, totalTabs,
                                studentFullData, initialPosition);
                        ((ViewPager2) binding.viewPager2).setAdapter(adapter);
                        ((ViewPager2) binding.viewPager2).setUserInputEnabled(false);
                        ((ViewPager2) binding.viewPager2).a(new PageChangeListener(1, this));

                        ((BottomNavigationView) binding.bottomNavigationView)
                                .setOnItemSelectedListener(new BottomNavigationListener(5, this));
                        return;
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and it reports that view's id.
        ViewBindingHelper.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
