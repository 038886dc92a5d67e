/*
 * Shows one course section and lets the user add it to or remove it from a favorites map stored
 * through Datastore. onCreate takes the section key, plus a JSON copy of SectionDetails when one
 * is available, from saved state or the launch Intent. If details are present they are rendered at
 * once by showDetails. Otherwise loadDetails fetches them from UvaService on an IO thread and
 * renders them on the main thread. The favorites map is read in onCreate, edited from the menu,
 * and written back in onPause. The fetch is kept in task and unsubscribed in onDestroy.
 */
package edu.virginia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.Datastore;
import edu.virginia.android.R;
import edu.virginia.android.api.UvaService;
import edu.virginia.android.api.model.SectionDetails;

import java.util.Map;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SectionDetailActivity extends UvaActivity {

	private static final String TAG = SectionDetailActivity.class.getName();

	private static final String EXTRA_SECTION_PK = "EXTRA_SECTION_PK";
	private static final String EXTRA_SECTION_DETAILS = "EXTRA_SECTION_DETAILS";

	/**
	 * Sends only the key, so onCreate has to fetch the details.
	 */
	public static Intent getIntent(Context c, String sectionPk) {
		Intent i = new Intent(c, SectionDetailActivity.class);
		i.putExtra(EXTRA_SECTION_PK, sectionPk);
		return i;
	}

	/**
	 * Passing details the caller already has lets onCreate skip the fetch. The key still travels
	 * on its own because favorites are keyed by it.
	 */
	public static Intent getIntent(Context c, String sectionPk,
			SectionDetails sectionDetails) {
		Intent i = new Intent(c, SectionDetailActivity.class);
		i.putExtra(EXTRA_SECTION_PK, sectionPk);

		// A local Gson is used because this static method has no injected instance.
		Gson gson = new Gson();
		i.putExtra(EXTRA_SECTION_DETAILS, gson.toJson(sectionDetails));
		return i;
	}

	@Inject
	UvaService service;

	@Inject
	Gson gson;

	@Inject
	Datastore datastore;

	String sectionPk = null;
	SectionDetails sectionDetails = null;

	@InjectView(R.id.progress_bar)
	ProgressBar progressBar;

	@InjectView(R.id.main_layout)
	ViewGroup mainLayout;

	@InjectView(R.id.course_name)
	TextView courseName;

	@InjectView(R.id.section_name)
	TextView sectionName;

	@InjectView(R.id.instructor_name)
	TextView instructorName;

	@InjectView(R.id.enrollment_count)
	TextView enrollmentCount;

	@InjectView(R.id.eligibility)
	TextView eligibility;

	@InjectView(R.id.course_times)
	TextView courseTimes;

	@InjectView(R.id.location)
	TextView location;

	@InjectView(R.id.course_description)
	TextView courseDescription;

	Subscription task = null;

	Map<String, SectionDetails> favorites;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_section_details);
		ButterKnife.inject(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Read before the menu is built, because onCreateOptionsMenu uses it to choose the star
		// icon.
		favorites = datastore.getFavoriteCourses(this);

		if (savedInstanceState == null) {
			// Both getIntent helpers put EXTRA_SECTION_PK, so the extras Bundle exists whenever
			// the activity is started through them.
			if (getIntent().getExtras().containsKey(EXTRA_SECTION_DETAILS)) {
				sectionDetails = gson.fromJson(
						getIntent().getStringExtra(EXTRA_SECTION_DETAILS),
						SectionDetails.class);
				sectionPk = getIntent().getStringExtra(EXTRA_SECTION_PK);
				showDetails();
			} else {
				sectionPk = getIntent().getStringExtra(EXTRA_SECTION_PK);
				loadDetails();
			}
		} else {
			// Details were saved only if they had arrived, so a missing entry means the fetch is
			// started again with loadDetails.
			sectionPk = savedInstanceState.getString(EXTRA_SECTION_PK);
			if (savedInstanceState.containsKey(EXTRA_SECTION_DETAILS)) {
				sectionDetails = gson.fromJson(
						savedInstanceState.getString(EXTRA_SECTION_DETAILS),
						SectionDetails.class);
				showDetails();
			} else {
				loadDetails();
			}
		}

		TrailMarker.markScreen(R.string.tag_course_directory_detail);
	}

	private void loadDetails() {
		// subscribeOn runs the request on the IO scheduler, and observeOn delivers the results on
		// the main thread, where views may be changed.
		task = service.getSectionDetails(sectionPk)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<SectionDetails>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// On failure the spinner is hidden and the layout is shown anyway with
						// whatever text the layout defines, and a toast reports the error.
						progressBar.setVisibility(View.GONE);
						mainLayout.setVisibility(View.VISIBLE);

						Log.e(TAG, e.getLocalizedMessage(), e);
						Toast.makeText(SectionDetailActivity.this,
								R.string.section_details_error,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onNext(SectionDetails response) {
						// The response is stored so onSaveInstanceState can save it and a
						// recreated activity shows it without fetching again.
						sectionDetails = response;
						showDetails();
					}
				});
	}

	private void showDetails() {
		// Joins mnemonic and number with a hyphen; for example CS and 2150 give CS-2150.
		getActionBar().setTitle(
				sectionDetails.mnemonic + "-" + sectionDetails.number);

		// skipNulls leaves out null entries, so a list such as ["Mo 9:00", null, "We 9:00"] joins
		// to two lines.
		Joiner joiner = Joiner.on("\n").skipNulls();

		progressBar.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);

		courseName.setText(sectionDetails.title);

		sectionName.setText(sectionDetails.classnumber + " - "
				+ sectionDetails.section + " " + sectionDetails.type);

		instructorName.setText(joiner.join(sectionDetails.instructors));

		enrollmentCount.setText(sectionDetails.enrollment);

		eligibility.setText(sectionDetails.career);

		courseTimes.setText(joiner.join(sectionDetails.days));

		// The first room is preferred; location is used when rooms is null or empty.
		if (sectionDetails.rooms != null && sectionDetails.rooms.size() > 0) {
			location.setText(sectionDetails.rooms.get(0));
		} else {
			location.setText(sectionDetails.location);
		}

		courseDescription.setText(sectionDetails.coursedescription);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(EXTRA_SECTION_PK, sectionPk);
		// Details are saved only when they are present, and onCreate uses exactly that to decide
		// between showDetails and loadDetails.
		if (sectionDetails != null) {
			outState.putString(EXTRA_SECTION_DETAILS, gson.toJson(sectionDetails));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			break;
		case R.id.favorite_menu_item:
			// The item's checked state tracks whether the section is a favorite, starting from
			// onCreateOptionsMenu. Each toggle updates the check, the icon, the toast and the map
			// together.
			if (item.isChecked()) {
				item.setChecked(false);
				item.setIcon(getStarDrawable(false));
				Toast.makeText(this, getString(R.string.favorite_removed),
						Toast.LENGTH_SHORT).show();
				favorites.remove(sectionPk);
			} else {
				item.setChecked(true);
				item.setIcon(getStarDrawable(true));
				Toast.makeText(this, getString(R.string.favorite_added),
						Toast.LENGTH_SHORT).show();
				// The value stored is whatever sectionDetails holds at the moment of the tap.
				favorites.put(sectionPk, sectionDetails);
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Writes the whole map on every pause, so menu changes are stored before the activity
		// leaves the foreground.
		datastore.saveFavoriteCourses(this, favorites);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// task stays null when details came from the Intent or saved state, because loadDetails
		// never ran.
		if (task != null) {
			task.unsubscribe();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.section_details_menu, menu);

		boolean isFavorite = false;
		// A null map leaves the item unchecked, showing the empty star.
		if (favorites != null) {
			isFavorite = favorites.containsKey(sectionPk);
		}

		MenuItem favoritesItem = menu.findItem(R.id.favorite_menu_item);
		favoritesItem.setChecked(isFavorite);
		favoritesItem.setIcon(getStarDrawable(isFavorite));
		return true;
	}

	/**
	 * Maps the favorite state to its icon: filled for a favorite, empty otherwise.
	 */
	private int getStarDrawable(boolean checked) {
		return (checked ? R.drawable.icon_star_filled
				: R.drawable.icon_star_empty);
	}
}
