/*
 * Launcher screen. If the Datastore already holds a user type, it goes straight to MainActivity;
 * otherwise it shows five check boxes. Continue builds a UserType from the boxes, saves it,
 * reports each box as "true" or "false" in one analytics event, and moves on. showMainScreen
 * finishes this activity, so Back from the main screen doesn't return here.
 */
package edu.virginia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.welsavel.trailmarker.TrailMarker;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import butterknife.ButterKnife;
import edu.virginia.android.Datastore;
import edu.virginia.android.R;
import edu.virginia.android.api.model.UserType;

/**
 * The launcher. On a first start the user says what they are (student, alumnus, faculty or
 * staff, parent, other); the choice is saved and orders the navigation drawer. A start that finds
 * a saved user type goes straight on to the main screen.
 */
public class SplashActivity extends UvaActivity {

    @Inject Datastore datastore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the saved type decides this. When it exists, no layout is set and no onboarding
        // screen is marked.
        if (datastore.getUserType() != null) {
            showMainScreen();
            return;
        }

        setContentView(R.layout.activity_splash);
        TrailMarker.markScreen(R.string.tag_onboarding);

        final CheckBox student = ButterKnife.findById(this, R.id.onboard_student);
        final CheckBox alumnus = ButterKnife.findById(this, R.id.onboard_alumnus);
        final CheckBox faculty = ButterKnife.findById(this, R.id.onboard_faculty);
        final CheckBox parent = ButterKnife.findById(this, R.id.onboard_parent);
        final CheckBox other = ButterKnife.findById(this, R.id.onboard_other);

        ButterKnife.findById(this, R.id.splash_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any combination is accepted, including no box ticked.
                UserType userType = new UserType();
                userType.student = student.isChecked();
                userType.alumnus = alumnus.isChecked();
                userType.facultyOrStaff = faculty.isChecked();
                userType.parent = parent.isChecked();
                userType.other = other.isChecked();
                // Saved before showMainScreen finishes this activity.
                datastore.persistUserType(userType);

                // Keys are the localized tag strings and values are "true" or "false". For
                // example, choosing only student gives one "true" and four "false".
                Map<String, String> segmentation = new HashMap<>();
                segmentation.put(getString(R.string.tag_onboarding_student), String.valueOf(userType.student));
                segmentation.put(getString(R.string.tag_onboarding_alumnus), String.valueOf(userType.alumnus));
                segmentation.put(getString(R.string.tag_onboarding_faculty_and_staff), String.valueOf(userType.facultyOrStaff));
                segmentation.put(getString(R.string.tag_onboarding_parent), String.valueOf(userType.parent));
                segmentation.put(getString(R.string.tag_onboarding_other), String.valueOf(userType.other));
                TrailMarker.markEvent(R.string.tag_onboarding_checked, segmentation);

                showMainScreen();
            }
        });
    }

    private void showMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        // Removes the splash screen from the back stack.
        finish();
    }
}
