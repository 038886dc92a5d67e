/*
 * Shows the course directory screen, which has a search box, an entry that opens the course list
 * and an entry that opens favorites. The programs catalog is fetched from UvaService off the main
 * thread and kept in the programs field. It is also stored as JSON in the saved state, so a
 * recreated fragment skips the request. The courses entry is made visible only once programs is
 * set. Searching from the button or the keyboard opens CourseListActivity with the typed query.
 */
package edu.virginia.android.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;

import edu.virginia.android.R;
import edu.virginia.android.activity.CourseListActivity;
import edu.virginia.android.api.UvaService;
import edu.virginia.android.api.model.Programs;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.util.functions.Func1;

public class CourseDirectoryFragment extends UvaFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Used as the log tag for request errors.
     */
    public static final String TAG = CourseDirectoryFragment.class.getName();

    /**
     * Bundle key holding programs serialized as JSON.
     */
    public static final String EXTRA_PROGRAMS = "EXTRA_PROGRAMS";

    @Inject UvaService service;
    @Inject Gson gson;

    @InjectView(R.id.course_search_input)
    EditText searchInput;
    @InjectView(R.id.course_search_button)
    View searchButton;

    @InjectView(R.id.courses_title)
    TextView coursesTitle;
    @InjectView(R.id.courses_subtitle)
    TextView coursesSubtitle;
    @InjectView(R.id.my_favorites_title)
    TextView favoritesTitle;
    @InjectView(R.id.my_favorites_subtitle)
    TextView favoritesSubtitle;

    /**
     * Stays null until it is restored or loaded; showCoursesOption dereferences it, so it must
     * only run after that.
     */
    Programs programs = null;

    /**
     * The in-flight catalog request, cancelled in onDestroyView.
     */
    Subscription task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.course_directory_ab_title);
        if (savedInstanceState != null) {
            // If programs was null at save time, the key is absent; getString then returns null,
            // Gson yields null and the request is made again.
            programs = gson.fromJson(savedInstanceState.getString(EXTRA_PROGRAMS),Programs.class);
        }

        screenNameRes = R.string.tag_course_directory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_course_directory, container, false);
        // Has to come before the listener calls below, because the view fields are null until
        // inject fills them.
        ButterKnife.inject(this,v);
        coursesTitle.setOnClickListener(this);
        coursesSubtitle.setOnClickListener(this);
        favoritesTitle.setOnClickListener(this);
        favoritesSubtitle.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);
        searchInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                getResources().getString(R.string.font_light)));
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once loaded; otherwise no key is written and the next instance fetches again.
        if (programs != null) {
            outState.putString(EXTRA_PROGRAMS, gson.toJson(programs));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard is shown only when the manager exists.
        if (imm != null) {
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }

        // A null programs means nothing was restored, so the catalog is requested; otherwise the
        // entry is shown at once.
        if (programs == null) {
            task =
                    service.getPrograms()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new Func1<Programs, Programs>() {
                                // Runs on the main thread because it comes after observeOn; it
                                // replaces items with getAllChildPrograms before the value reaches
                                // onNext.
                                @Override public Programs call(final Programs programs) {
                                    programs.items = programs.getAllChildPrograms();
                                    return programs;
                                }
                            })
                            .subscribe(new Observer<Programs>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(final Throwable e) {
                                    // Failures are only logged; showCoursesOption is never called,
                                    // so the courses entry is not made visible.
                                    Log.e(TAG, e.getLocalizedMessage(), e);
                                }

                                @Override
                                public void onNext(final Programs response) {
                                    // Delivered on the main thread, so the views can be updated
                                    // directly.
                                    programs = response;
                                    showCoursesOption();
                                }
                            });
        } else {
            showCoursesOption();
        }
    }

    private void showCoursesOption() {
        // The loaded semester is formatted into the option's text.
        coursesTitle.setText(getString(R.string.course_directory_option, programs.semester));
        coursesTitle.setVisibility(View.VISIBLE);
        coursesSubtitle.setVisibility(View.VISIBLE);
    }

    private void performSearch(String query) {
        // Only the query is passed; the other two arguments are null.
        startActivity(CourseListActivity.getIntent(getActivity(), null , null, query));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onNext from touching views after ButterKnife.reset has nulled
        // them.
        if (task != null) task.unsubscribe();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.course_search_button:
                String input = searchInput.getText().toString();
                // Blank input is ignored, so a search starts only with at least one character.
                if (input != null && !input.isEmpty()) {
                    performSearch(input);
                }
                break;
            case R.id.courses_title: case R.id.courses_subtitle:
                // Passes the loaded programs object on to the course list.
                startActivity(CourseListActivity.getIntent(getActivity(), programs));
                break;
            case R.id.my_favorites_title: case R.id.my_favorites_subtitle:
                startActivity(CourseListActivity.getFavoritesIntent(getActivity()));
                break;
        }
    }

    @Override
    public boolean onEditorAction(final TextView v, int actionId, final android.view.KeyEvent event) {
        // Only the keyboard's search action starts a search; other actions fall through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = v.getText().toString();
            if (query != null && !query.isEmpty()) {
                performSearch(v.getText().toString());
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
