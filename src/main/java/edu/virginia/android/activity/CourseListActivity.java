/*
 * Shows one list that holds a semester's programs, a program's courses, a course's sections,
 * search results or saved favorite sections, and opens the next level when a row is tapped. The
 * static getIntent methods choose the mode through intent extras. onCreate reads those extras, or
 * the saved bundle, and either shows data at once or calls a load method that fetches it from
 * UvaService and then calls the matching show method. Each show method fills the shared header and
 * installs an adapter that is also the click listener. onSaveInstanceState writes back whichever
 * fields are set.
 */
package edu.virginia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.Datastore;
import edu.virginia.android.R;
import edu.virginia.android.api.UvaService;
import edu.virginia.android.api.model.Course;
import edu.virginia.android.api.model.CourseSearchResult;
import edu.virginia.android.api.model.Programs;
import edu.virginia.android.api.model.Section;
import edu.virginia.android.api.model.SectionDetails;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseListActivity extends UvaActivity {

	private static final String TAG = CourseListActivity.class.getName();
	private static final String EXTRA_PROGRAMS_LIST = "EXTRA_PROGRAMS_LIST";
	private static final String EXTRA_PROGRAM_PK = "EXTRA_PROGRAM_PK";
	private static final String EXTRA_COURSES_LIST = "EXTRA_COURSES_LIST";
	private static final String EXTRA_COURSE_PK = "EXTRA_COURSE_PK";
	private static final String EXTRA_SECTIONS_LIST = "EXTRA_SECTIONS_LIST";
	private static final String EXTRA_SEARCH_QUERY = "EXTRA_SEARCH_QUERY";
	private static final String EXTRA_SEARCH_RESULTS = "EXTRA_SEARCH_RESULTS";
	private static final String EXTRA_SHOW_FAVORITES = "EXTRA_SHOW_FAVORITES";
	/**
	 * Gson needs the full generic type to rebuild List<Course> with Course elements rather than
	 * untyped maps; onCreate uses these three tokens when restoring saved lists.
	 */
	private static final Type COURSES_TYPE_TOKEN = new TypeToken<List<Course>>() {}.getType();
	private static final Type SECTIONS_TYPE_TOKEN = new TypeToken<List<Section>>() {}.getType();
	private static final Type SEARCH_RESULTS_TYPE_TOKEN = new TypeToken<List<CourseSearchResult>>() {}.getType();

	@InjectView(R.id.course_list) ListView mainList;
	@InjectView(R.id.progress_bar) ProgressBar progressBar;
	TextView headerTitle;
	TextView headerSubtitle;
	ViewGroup headerView;

	@Inject UvaService service;
	@Inject Gson gson;
	@Inject Datastore datastore;

	/**
	 * The non-null fields record the current mode, e.g. programPk plus courses once a program's
	 * courses have loaded; onSaveInstanceState persists exactly the non-null ones.
	 */
	Programs programs = null;
	String programPk = null;
	List<Course> courses = null;
	String coursePk = null;
	List<Section> sections = null;
	String searchQuery = null;
	List<CourseSearchResult> searchResults = null;
	/**
	 * A non-null map also serves as the flag that this is the favorites screen, which onResume
	 * checks before reloading it.
	 */
	Map<String, SectionDetails> favoritesList = null;

	/**
	 * Holds the latest network subscription so onDestroy can unsubscribe and no more results reach
	 * the views of a destroyed activity.
	 */
	Subscription task = null;

	/**
	 * The programs travel as JSON text in a string extra, and onCreate parses them back with the
	 * injected Gson.
	 */
	public static Intent getIntent(Context c, Programs programs) {
		Gson gson = new Gson();
		Intent i = new Intent(c, CourseListActivity.class);
		i.putExtra(EXTRA_PROGRAMS_LIST, gson.toJson(programs));
		return i;
	}

	public static Intent getFavoritesIntent(Context c) {
		Intent i = new Intent(c, CourseListActivity.class);
		i.putExtra(EXTRA_SHOW_FAVORITES, true);
		return i;
	}

	/**
	 * One key is expected, e.g. a call with only coursePk non-null gives count 1 and sets only
	 * EXTRA_COURSE_PK, so onCreate loads sections. The assert checks this only when Java
	 * assertions are enabled; otherwise several extras can be set, and onCreate's else-if order
	 * (program, course, search) decides the mode.
	 */
	public static Intent getIntent(Context c, String programPk, String coursePk, String searchQuery) {

		// Precisely one argument must be non-null
		int count = (programPk != null ? 1 : 0) +
				(coursePk != null ? 1 : 0) +
				(searchQuery != null ? 1 : 0);
		assert count == 1;

		Intent i = new Intent(c, CourseListActivity.class);
		if (programPk != null) {
			i.putExtra(EXTRA_PROGRAM_PK, programPk);
		}
		if (coursePk != null) {
			i.putExtra(EXTRA_COURSE_PK, coursePk);
		}
		if (searchQuery != null) {
			i.putExtra(EXTRA_SEARCH_QUERY, searchQuery);
		}
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);
		// Must follow setContentView, because it looks up course_list and progress_bar in the
		// layout just set.
		ButterKnife.inject(this);

		// Inflating with mainList as parent but without attaching gives the header layout params
		// suited to the list; each show method adds it later.
		headerView = (ViewGroup) (LayoutInflater.from(this)).inflate(R.layout.lh_course_list, mainList, false);
		headerTitle = (TextView) headerView.findViewById(R.id.list_title);
		headerSubtitle = (TextView) headerView.findViewById(R.id.item_count);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// A fresh launch reads the intent extras, while a recreation reads the bundle written by
		// onSaveInstanceState, which may already hold loaded lists.
		if (savedInstanceState == null) {
			if (getIntent().hasExtra(EXTRA_PROGRAMS_LIST)) {
				programs = gson.fromJson(getIntent().getStringExtra(EXTRA_PROGRAMS_LIST), Programs.class);
				showPrograms();
			} else if (getIntent().hasExtra(EXTRA_PROGRAM_PK)) {
				programPk = getIntent().getStringExtra(EXTRA_PROGRAM_PK);
				loadCourses();
			} else if (getIntent().hasExtra(EXTRA_COURSE_PK)) {
				coursePk = getIntent().getStringExtra(EXTRA_COURSE_PK);
				loadSections();
			} else if (getIntent().hasExtra(EXTRA_SEARCH_QUERY)) {
				searchQuery = getIntent().getStringExtra(EXTRA_SEARCH_QUERY);
				loadSearchResults();
			} else if (getIntent().getBooleanExtra(EXTRA_SHOW_FAVORITES, false)) {
				// Favorites are only loaded here; onResume, which runs after onCreate, is what
				// displays them.
				favoritesList = datastore.getFavoriteCourses(this);
				TrailMarker.markScreen(R.string.tag_course_directory_favorites);
			}
		} else {
			// Loaded lists are checked before their bare keys. A list saved after a finished fetch
			// is shown directly, while a key saved mid-fetch, with its list still null, starts a
			// new load. E.g. a bundle with EXTRA_PROGRAM_PK but no EXTRA_COURSES_LIST falls
			// through to the third branch and calls loadCourses.
			if (savedInstanceState.containsKey(EXTRA_PROGRAMS_LIST)) {
				programs = gson.fromJson(savedInstanceState.getString(EXTRA_PROGRAMS_LIST), Programs.class);
				showPrograms();
			} else if (savedInstanceState.containsKey(EXTRA_COURSES_LIST)) {
				programPk = savedInstanceState.getString(EXTRA_PROGRAM_PK);
				courses = gson.fromJson(savedInstanceState.getString(EXTRA_COURSES_LIST), COURSES_TYPE_TOKEN);
				showCourses();
			} else if (savedInstanceState.containsKey(EXTRA_PROGRAM_PK)) {
				programPk = savedInstanceState.getString(EXTRA_PROGRAM_PK);
				loadCourses();
			} else if (savedInstanceState.containsKey(EXTRA_SECTIONS_LIST)) {
				coursePk = savedInstanceState.getString(EXTRA_COURSE_PK);
				sections = gson.fromJson(savedInstanceState.getString(EXTRA_SECTIONS_LIST), SECTIONS_TYPE_TOKEN);
				showSections();
			} else if (savedInstanceState.containsKey(EXTRA_COURSE_PK)) {
				coursePk = savedInstanceState.getString(EXTRA_COURSE_PK);
				loadSections();
			} else if (savedInstanceState.containsKey(EXTRA_SEARCH_RESULTS)) {
				searchQuery = savedInstanceState.getString(EXTRA_SEARCH_QUERY);
				searchResults = gson.fromJson(savedInstanceState.getString(EXTRA_SEARCH_RESULTS), SEARCH_RESULTS_TYPE_TOKEN);
				showSearchResults();
			} else if (savedInstanceState.containsKey(EXTRA_SEARCH_QUERY)) {
				searchQuery = savedInstanceState.getString(EXTRA_SEARCH_QUERY);
				loadSearchResults();
			} else if (savedInstanceState.getBoolean(EXTRA_SHOW_FAVORITES, false)) {
				favoritesList = datastore.getFavoriteCourses(this);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Each value uses the same key as the intent extras, so the bundle branch in onCreate
		// mirrors the intent branch; lists are stored as JSON strings.
		if (programs != null) {
			outState.putString(EXTRA_PROGRAMS_LIST, gson.toJson(programs));
		}
		if (courses != null) {
			outState.putString(EXTRA_COURSES_LIST, gson.toJson(courses));
		}
		if (programPk != null) {
			outState.putString(EXTRA_PROGRAM_PK, programPk);
		}
		if (sections != null) {
			outState.putString(EXTRA_SECTIONS_LIST, gson.toJson(sections));
		}
		if (coursePk != null) {
			outState.putString(EXTRA_COURSE_PK, coursePk);
		}
		if (searchResults != null) {
			outState.putString(EXTRA_SEARCH_RESULTS, gson.toJson(searchResults));
		}
		if (searchQuery != null) {
			outState.putString(EXTRA_SEARCH_QUERY, searchQuery);
		}
		// Only a flag is saved for favorites; on restore the map is read again from the Datastore.
		if (favoritesList != null) {
			outState.putBoolean(EXTRA_SHOW_FAVORITES, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the Datastore on every resume, so after returning from another screen the list
		// matches its current contents.
		if (favoritesList != null) {
			favoritesList = datastore.getFavoriteCourses(this);
			showFavorites();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow behaves like Back, returning to the previous list level.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (task != null) {
			task.unsubscribe();
		}
	}

	private void showPrograms() {
		getActionBar().setTitle(programs.semester);
		headerTitle.setText(getString(R.string.programs_count, programs.semester));
		headerSubtitle.setText(getString(R.string.programs_count, programs.items.size()));
		// Passing false for isSelectable makes the header unclickable, but it still shifts row
		// positions by one; this is why the adapters resolve taps through
		// parent.getItemAtPosition.
		mainList.addHeaderView(headerView, null, false);

		ProgramsAdapter adapter = new ProgramsAdapter(this, programs.items);
		// The adapter doubles as the click listener, so each list type decides where a tap leads.
		mainList.setAdapter(adapter);
		mainList.setOnItemClickListener(adapter);
	}

	private void loadCourses() {
		getActionBar().setTitle(programPk);
		mainList.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// The request runs on the io scheduler and results arrive on the main thread, so the
		// observer's callbacks can touch views directly.
		task = service.getCourses(programPk)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<List<Course>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mainList.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						Log.e(TAG, e.getLocalizedMessage(), e);
						// On failure the error is logged and an empty list is shown, so the
						// spinner goes away and the header reports zero items instead of loading
						// indefinitely.
						courses = new ArrayList<Course>();
						showCourses();
					}

					@Override
					public void onNext(List<Course> response) {
						// The response replaces courses outright and the list is rebuilt through
						// showCourses.
						courses = response;
						showCourses();
					}
				});
	}

	private void showCourses() {
		if (programPk != null) {
			getActionBar().setTitle(programPk);
		}
		mainList.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		headerTitle.setText(getString(R.string.course_directory_option, programPk));
		headerSubtitle.setText(getString(R.string.course_directory_option, courses.size()));
		mainList.addHeaderView(headerView, null, false);

		CoursesAdapter adapter = new CoursesAdapter(this, courses);
		mainList.setAdapter(adapter);
		mainList.setOnItemClickListener(adapter);
	}

	private void loadSections() {
		getActionBar().setTitle(coursePk);
		mainList.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// Same flow as loadCourses, but fetching the sections of coursePk and falling back to an
		// empty section list on error.
		task = service.getCourseSections(coursePk)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<List<Section>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mainList.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						Log.e(TAG, e.getLocalizedMessage(), e);
						sections = new ArrayList<Section>();
						showSections();
					}

					@Override
					public void onNext(List<Section> response) {
						sections = response;
						showSections();
					}
				});
	}

	private void showSections() {
		if (coursePk != null) {
			getActionBar().setTitle(coursePk);
		}
		mainList.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		headerTitle.setText(getString(R.string.sections_count, coursePk));
		headerSubtitle.setText(getString(R.string.sections_count, sections.size()));
		mainList.addHeaderView(headerView, null, false);

		SectionsAdapter adapter = new SectionsAdapter(this, sections);
		mainList.setAdapter(adapter);
		mainList.setOnItemClickListener(adapter);
	}

	private void loadSearchResults() {
		getActionBar().setTitle(getString(R.string.search_results_ab_title));
		mainList.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// Same flow again for a free-text query; the title stays fixed because search mode has no
		// key to show.
		task = service.searchCourses(searchQuery)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<List<CourseSearchResult>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mainList.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						Log.e(TAG, e.getLocalizedMessage(), e);
						searchResults = new ArrayList<CourseSearchResult>();
						showSearchResults();
					}

					@Override
					public void onNext(List<CourseSearchResult> response) {
						searchResults = response;
						showSearchResults();
					}
				});
	}

	private void showSearchResults() {
		getActionBar().setTitle(getString(R.string.search_results_ab_title));
		mainList.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		headerTitle.setText(getString(R.string.results_count, searchQuery));
		headerSubtitle.setText(getString(R.string.results_count, searchResults.size()));
		mainList.addHeaderView(headerView, null, false);

		SearchResultsAdapter adapter = new SearchResultsAdapter(this, searchResults);
		mainList.setAdapter(adapter);
		mainList.setOnItemClickListener(adapter);
	}

	private void showFavorites() {
		// Removing the header first keeps repeated onResume calls from stacking another copy of it
		// above the list.
		mainList.removeHeaderView(headerView);
		getActionBar().setTitle(getString(R.string.favorite_courses_ab_title));
		mainList.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		headerTitle.setText(getString(R.string.favorite_courses_ab_title));
		headerSubtitle.setText(getString(R.string.favorites_count, favoritesList.size()));
		mainList.addHeaderView(headerView, null, false);

		FavoritesListAdapter adapter = new FavoritesListAdapter(this, favoritesList);
		mainList.setAdapter(adapter);
		mainList.setOnItemClickListener(adapter);
	}

	/**
	 * Shared row rendering for the five list adapters: subclasses supply count, item and the text
	 * for each position, and the kept context lets their click handlers start activities.
	 */
	private static abstract class AbstractCourseListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		protected Context context;

		public AbstractCourseListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;
			// A recycled row is reused as is and only its text changes; the cast requires
			// li_course_list's root to be a TextView.
			if (convertView == null) {
				view = (TextView) inflater.inflate(R.layout.li_course_list, parent, false);
			} else {
				view = (TextView) convertView;
			}
			view.setText(getItemText(position));
			return view;
		}

		protected abstract String getItemText(int position);
	}

	private static class CoursesAdapter extends AbstractCourseListAdapter
			implements AdapterView.OnItemClickListener {

		private List<Course> courses;

		public CoursesAdapter(Context context, List<Course> courses) {
			super(context);
			this.courses = courses;
		}

		@Override
		protected String getItemText(int position) {
			return courses.get(position).title;
		}

		@Override
		public int getCount() {
			return courses.size();
		}

		@Override
		public Object getItem(int position) {
			return courses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position counts the header row, so the item comes from parent.getItemAtPosition,
			// which accounts for headers, rather than from courses.get(position).
			Course course = (Course) parent.getItemAtPosition(position);
			// Reopens this activity in sections mode for the tapped course.
			context.startActivity(getIntent(context, null, course.pk, null));
		}
	}

	private static class FavoritesListAdapter extends AbstractCourseListAdapter
			implements AdapterView.OnItemClickListener {

		/**
		 * The entries are copied into a list so rows can be read by position; their order is the
		 * map's iteration order.
		 */
		List<Map.Entry<String, SectionDetails>> favorites = new ArrayList<Map.Entry<String, SectionDetails>>();

		public FavoritesListAdapter(Context c, Map<String, SectionDetails> favorites) {
			super(c);
			this.favorites.addAll(favorites.entrySet());
		}

		@Override
		protected String getItemText(int position) {
			return favorites.get(position).getValue().section + " - " + favorites.get(position).getValue().title;
		}

		@Override
		public int getCount() {
			return favorites.size();
		}

		@Override
		public Object getItem(int position) {
			return favorites.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id comes from the key's hash, so it follows the favorite rather than its
			// position; keys with equal hashes would share an id.
			return favorites.get(position).getKey().hashCode();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Map.Entry<String, SectionDetails> entry = (Map.Entry<String, SectionDetails>) parent.getItemAtPosition(position);
			// Hands both the key and its stored SectionDetails to SectionDetailActivity.
			context.startActivity(SectionDetailActivity.getIntent(context, entry.getKey(), entry.getValue()));
		}
	}

	private static class ProgramsAdapter extends AbstractCourseListAdapter
			implements AdapterView.OnItemClickListener {

		private List<Programs.ProgramDetails> programs;

		public ProgramsAdapter(Context context, List<Programs.ProgramDetails> programs) {
			super(context);
			this.programs = programs;
		}

		@Override
		protected String getItemText(int position) {
			return programs.get(position).name;
		}

		@Override
		public int getCount() {
			return programs.size();
		}

		@Override
		public Object getItem(int position) {
			return programs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Programs.ProgramDetails details = (Programs.ProgramDetails) parent.getItemAtPosition(position);
			// The program's id becomes programPk, which opens this activity in courses mode.
			context.startActivity(getIntent(context, details.id, null, null));
		}
	}

	private static class SearchResultsAdapter extends AbstractCourseListAdapter
			implements AdapterView.OnItemClickListener {

		List<CourseSearchResult> results;

		public SearchResultsAdapter(Context context, List<CourseSearchResult> results) {
			super(context);
			this.results = results;
		}

		@Override
		protected String getItemText(int position) {
			// Falls back to the slug when the title is null or empty, so every row shows some
			// text.
			String title = results.get(position).title;
			if (title == null || title.isEmpty()) {
				title = results.get(position).slug;
			}
			return title;
		}

		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CourseSearchResult course = (CourseSearchResult) parent.getItemAtPosition(position);
			// The slug is sent as coursePk, so the next screen fetches sections using it.
			context.startActivity(getIntent(context, null, course.slug, null));
		}
	}

	private static class SectionsAdapter extends AbstractCourseListAdapter
			implements AdapterView.OnItemClickListener {

		private List<Section> sections;

		public SectionsAdapter(Context context, List<Section> sections) {
			super(context);
			this.sections = sections;
		}

		@Override
		protected String getItemText(int position) {
			// Row text is the section followed by " - " and the title, the same format the
			// favorites list uses.
			return sections.get(position).section + " - " + sections.get(position).title;
		}

		@Override
		public int getCount() {
			return sections.size();
		}

		@Override
		public Object getItem(int position) {
			return sections.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Section section = (Section) parent.getItemAtPosition(position);
			// Only the section's pk is passed here, whereas the favorites list also passes its
			// stored details.
			context.startActivity(SectionDetailActivity.getIntent(context, section.pk));
		}
	}
}
