/*
 * Shows one student's details. After confirming that the bottom navigation, the name card, the
 * toolbar and the ViewPager2 all exist, it fills the name card from the Intent extras "studentId",
 * "studentName" and "profileImage". It then hands "studentFullData" to a
 * StudentDetailsPagerAdapter whose page count equals the number of bottom-navigation menu items.
 * Swiping is turned off, so the pager's page-change callback and the bottom navigation's item
 * listener, both built from this activity, are what link tabs to pages.
 */
package ixvavex.parentapp.school.activities;

import app.callbacks.BottomNavListener;
import callbacks.IncludedLayoutBinding;
import app.callbacks.PageChangeCallback;
import callbacks.StudentDetailsClickListener;
import app.callbacks.BindingErrors;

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

import androidx.appcompat.app.AppCompatActivity;
import base.SplashScreens;

import holders.StudentDataHolder;

import helpers.ErrorLogger;

import views.ViewFinder;

public class StudentDetailsActivity extends AppCompatActivity {

    /**
     * Set only when all four required views are found; otherwise it stays null.
     */
    public StudentDataHolder binding;
    /**
     * Passed to the pager adapter as its starting position, so the first page is the one at index
     * 0.
     */
    private static final int initialPosition = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreens.install();
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_student_details, null, false);
        // Bind every required view; on the first missing one, report its id
        int missingId = R.id.bottomNavigationView;
        // Each lookup records its id in missingId before running. The first null result falls
        // through to the report at the end of onCreate.
        BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewFinder.findChildViewById(view, R.id.bottomNavigationView);
        if (bottomNavigationView != null) {
            missingId = R.id.studentNameCard;
            View studentNameCardView = ViewFinder.findChildViewById(view, R.id.studentNameCard);
            if (studentNameCardView != null) {
                IncludedLayoutBinding studentNameCard = IncludedLayoutBinding.bindStudentNameCard(studentNameCardView);
                missingId = R.id.toolbar;
                View toolbarView = ViewFinder.findChildViewById(view, R.id.toolbar);
                if (toolbarView != null) {
                    IncludedLayoutBinding toolbar = IncludedLayoutBinding.bindToolbar(toolbarView);
                    missingId = R.id.viewPager2;
                    ViewPager2 viewPager2 = (ViewPager2) ViewFinder.findChildViewById(view, R.id.viewPager2);
                    if (viewPager2 != null) {
                        RelativeLayout root = (RelativeLayout) view;
                        binding = new StudentDataHolder(root, bottomNavigationView, studentNameCard, toolbar, viewPager2);
                        setContentView(root);

                        // getStringExtra returns null for any extra the caller did not put on the
                        // Intent, and these values are used without a null check.
                        String studentId = getIntent().getStringExtra("studentId");
                        String studentName = getIntent().getStringExtra("studentName");
                        String profileImage = getIntent().getStringExtra("profileImage");
                        String studentFullData = getIntent().getStringExtra("studentFullData");

                        ((TextView) ((IncludedLayoutBinding) binding.studentNameCard).tertiaryView).setText(studentName);
                        ((TextView) ((IncludedLayoutBinding) binding.studentNameCard).primaryView).setText(studentId);

                        // On the name card, tertiaryView receives the name, primaryView the id,
                        // and secondaryView is the ShapeableImageView that the profileImage value
                        // is loaded into.
                        ErrorLogger.loadImage(this, profileImage,
                                (ShapeableImageView) ((IncludedLayoutBinding) binding.studentNameCard).secondaryView);

                        // Back button of toolbar
                        ((ImageButton) ((IncludedLayoutBinding) binding.toolbar).primaryView)
                                .setOnClickListener(new StudentDetailsClickListener(StudentDetailsActivity.this, 0));
                        ((ImageButton) ((IncludedLayoutBinding) binding.toolbar).secondaryView)
                                .setOnClickListener(new StudentDetailsClickListener(StudentDetailsActivity.this, 1));

                        // The tab count comes from the menu, so the pager always has as many pages
                        // as the bottom navigation has items. For example, a menu with 4 items
                        // makes an adapter of 4 pages.
                        int totalTabs = ((BottomNavigationView) binding.bottomNavigationView).getMenu().size();
                        StudentDetailsPagerAdapter adapter = new StudentDetailsPagerAdapter(this.getSupportFragmentManager(), this.getLifecycle(), totalTabs,
                                studentFullData, initialPosition);
                        ((ViewPager2) binding.viewPager2).setAdapter(adapter);
                        ((ViewPager2) binding.viewPager2).setUserInputEnabled(false);
                        ((ViewPager2) binding.viewPager2).registerOnPageChangeCallback(new PageChangeCallback(1, this));

                        ((BottomNavigationView) binding.bottomNavigationView)
                                .setOnItemSelectedListener(new BottomNavListener(5, this));
                        // Return on success so the missing-view report below is not reached.
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null. It reports the full resource name of the id
        // that failed.
        BindingErrors.missingView("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
