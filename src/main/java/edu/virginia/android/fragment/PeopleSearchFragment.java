package edu.virginia.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import edu.virginia.android.R;
import edu.virginia.android.activity.PersonDetailActivity;
import edu.virginia.android.api.UvaService;
import edu.virginia.android.api.model.Person;
import edu.virginia.android.view.PeopleSearchListItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Searches people as the user types. The first query of three or more characters fetches from
 * UvaService, and longer queries filter that cached list locally.
 */
public class PeopleSearchFragment extends UvaFragment implements AdapterView.OnItemClickListener, TextWatcher, EditText.OnEditorActionListener {
    private static final String TAG = PeopleSearchFragment.class.getName();
    private static final String EXTRA_QUERY = "query";
    private static final String EXTRA_PEOPLE = "people";

    @Inject UvaService service;
    @Inject Gson gson;

    @InjectView(R.id.people_search_input) EditText searchInput;
    @InjectView(R.id.search_results_list) ListView results;
    @InjectView(R.id.progress_bar) ProgressBar progress;

    private LinearLayout headerView;
    private TextView resultsCount;

    /**
     * Null means nothing is cached and the next search goes to the network. A non-null list is
     * filtered instead of refetched.
     */
    private List<Person> people;
    private String query;

    private Subscription mSubscription;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.people_search_ab_title);
        screenNameRes = R.string.tag_people_search;

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_QUERY)) {
                query = savedInstanceState.getString(EXTRA_QUERY);
            }
            if (savedInstanceState.containsKey(EXTRA_PEOPLE)) {
                // The anonymous TypeToken subclass keeps the List<Person> element type, which a
                // plain List.class would lose to erasure.
                Type type = new TypeToken<List<Person>>() {
                }.getType();
                // Relies on gson already being injected when onCreate runs.
                this.people = gson.fromJson(savedInstanceState.getString(EXTRA_PEOPLE), type);
            }
        }

    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Empty values are not written, so onCreate only restores a query or a list that has
        // content.
        if (query != null && !query.isEmpty()) {
            outState.putString(EXTRA_QUERY, query);
        }
        if (people != null && !people.isEmpty()) {
            // The list is kept as a JSON string, so it survives recreation without a network call.
            outState.putString(EXTRA_PEOPLE, gson.toJson(people));
        }
        super.onSaveInstanceState(outState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_people_search, container, false);
        ButterKnife.inject(this, rootView);
        // set up the views
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        // Inflated with results as parent only for layout parameters and not attached. showResults
        // adds it as a header.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lh_people_search_results, results, false);
        resultsCount = (TextView) headerView.findViewById(R.id.people_search_results_count);
        results.setOnItemClickListener(this);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored query with a restored list filters locally. Without a list, the search
        // fetches again.
        if (query != null && !query.isEmpty()) {
            // if the query is set, perform a search
            performSearch(query);
        } else {
            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribed before ButterKnife.reset, so no late callback touches views that are about
        // to be nulled.
        if (mSubscription != null)
            mSubscription.unsubscribe();
        ButterKnife.reset(this);
    }

    private void performSearch(final String query) {
        progress.setVisibility(View.VISIBLE);

        // Cancelling an earlier request keeps a slower older response from overwriting people.
        if (people == null) {
            // if we have not already gotten all of the people, then we need to fetch them
            if (mSubscription != null)
                mSubscription.unsubscribe();

            // The request runs on the io scheduler, and callbacks arrive on the main thread
            // because they update views. It asks for the first three characters, which a longer
            // query filters, so the list cached for the next queries is never a narrower one.
            mSubscription = service.searchPeople(query.substring(0, Math.min(3, query.length())))
                                   .subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new Observer<List<Person>>() {
                                       @Override public void onNext(List<Person> response) {
                                           // Only stores the list. Results are shown in
                                           // onCompleted once the stream ends.
                                           people = response;
                                       }

                                       @Override public void onError(Throwable e) {
                                           Log.e(TAG, e.getLocalizedMessage(), e);
                                           Toast.makeText(getActivity(),
                                                          R.string.people_search_error,
                                                          Toast.LENGTH_LONG)
                                                .show();
                                           // people stays null after an error, so the next query
                                           // of three or more characters retries the fetch.
                                           progress.setVisibility(View.GONE);
                                       }

                                       @Override public void onCompleted() {
                                           // The answer is for the first three characters, so
                                           // it shows filtered for the query typed by now.
                                           if (people != null) {
                                               performSearch(PeopleSearchFragment.this.query);
                                           } else {
                                               progress.setVisibility(View.GONE);
                                           }
                                       }
                                   });
        } else {
            // filter the people
            List<Person> filtered = new ArrayList<>();
            // query is already trimmed and lower-cased by onTextChanged, and each field is trimmed
            // and lower-cased too. Matching is therefore a case-insensitive substring test, e.g.
            // "smi" matches the name "Smith".
            for (Person person : people) {
                boolean match = false;
                if (person.fax != null) {
                    match = match || person.fax.trim()
                                              .toLowerCase()
                                              .contains(query);
                }
                if (person.name != null) {
                    match = match || person.name.trim()
                                                .toLowerCase()
                                                .contains(query);
                }
                if (person.phone != null) {
                    match = match || person.phone.trim()
                                                 .toLowerCase()
                                                 .contains(query);
                }
                if (person.title != null) {
                    match = match || person.title.trim()
                                                 .toLowerCase()
                                                 .contains(query);
                }
                if (person.department != null) {
                    match = match || person.department.trim()
                                                      .toLowerCase()
                                                      .contains(query);
                }
                if (person.computingID != null) {
                    match = match || person.computingID.trim()
                                                       .toLowerCase()
                                                       .contains(query);
                }
                if (person.primaryEmail != null) {
                    match = match || person.primaryEmail.trim()
                                                        .toLowerCase()
                                                        .contains(query);
                }
                if (person.classification != null) {
                    match = match || person.classification.trim()
                                                          .toLowerCase()
                                                          .contains(query);
                }
                if (person.departmentCode != null) {
                    match = match || person.departmentCode.trim()
                                                          .toLowerCase()
                                                          .contains(query);
                }
                if (person.deliveryAddress != null) {
                    match = match || person.deliveryAddress.trim()
                                                           .toLowerCase()
                                                           .contains(query);
                }
                if (person.registeredEmail != null) {
                    match = match || person.registeredEmail.trim()
                                                           .toLowerCase()
                                                           .contains(query);
                }
                // Null entries in alternateEmails are skipped.
                for (String email : person.alternateEmails) {
                    if (email == null)
                        continue;
                    match = match || email.trim()
                                          .toLowerCase()
                                          .contains(query);
                }
                // A person is kept when any single field contains the query.
                if (match) {
                    filtered.add(person);
                }
            }
            showResults(filtered);
        }
    }

    private void showResults(List<Person> people) {
        // The header and adapter are removed first so the header is never added twice. The header
        // is then added again before setAdapter, which older ListView versions require.
        results.removeHeaderView(headerView);
        results.setAdapter(null);
        // null data and false make the header unselectable, so item clicks come only from result
        // rows.
        results.addHeaderView(headerView, null, false);
        results.setAdapter(new PeopleSearchResultsAdapter(getActivity(), people));
        // For example, a count of 1 gives "1 " plus the singular string, while 0 or 2 use the
        // plural.
        String personCount = String.valueOf(people.size()) + " ";
        personCount += people.size() == 1 ? getResources().getString(R.string.search_person_found) : getResources().getString(R.string.search_people_found);
        resultsCount.setText(personCount);
        progress.setVisibility(View.GONE);
    }


    @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Only warns about queries under three characters. The search itself is driven by
            // onTextChanged.
            if (view != null && view.getText() != null && view.getText().length() < 3) {
                Toast.makeText(getActivity(), getString(R.string.search_too_short), Toast.LENGTH_LONG).show();
            }
        }
        // Returns true for every action, so the editor's default handling never runs.
        return true;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header row. getItemAtPosition accounts for it, whereas indexing
        // the result list by position would be off by one.
        Person person = (Person) parent.getItemAtPosition(position);
        Intent intent = PersonDetailActivity.getIntent(getActivity(), person);
        startActivity(intent);
    }

    /**
     * List Adapter to display and manage people from search results.
     */
    private static class PeopleSearchResultsAdapter extends BaseAdapter {
        /**
         * Holds the given list as passed, without copying it.
         */
        private List<Person> results;
        private LayoutInflater inflater;

        public PeopleSearchResultsAdapter(Context context, List<Person> results) {
            this.results = results;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override public int getCount() {
            return this.results.size();
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override public Object getItem(int position) {
            return this.results.get(position);
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set.
         * @return The id of the item at the specified position.
         */
        @Override public long getItemId(int position) {
            // Ids are positions, so they are not stable across different result sets.
            return position;
        }

        /**
         * Get a View that displays the data at the specified position in the data set. You can either
         * create a View manually or inflate it from an XML layout file. When the View is inflated, the
         * parent View (GridView, ListView...) will apply layout parameters defined in the cells layout
         * file. You can also create an entirely new View object and return it.
         *
         * @param position    The position of the item within the adapter's data set of the item whose view
         *                    we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view
         *                    is non-null and of an appropriate type before using. If it is not possible
         *                    to convert this view to display the correct data, this method can create a
         *                    new view. Heterogeneous lists can specify their number of view types, so
         *                    that this View is always of the right type (see {@link
         *                    #getViewTypeCount()} and {@link #getItemViewType(int)}).
         * @param parent      The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            PeopleSearchListItem view;
            // The cast assumes every row, reused or new, is a PeopleSearchListItem inflated from
            // li_people_search_result.
            if (convertView != null) {
                view = (PeopleSearchListItem) convertView;
            } else {
                view = (PeopleSearchListItem) this.inflater.inflate(R.layout.li_people_search_result, parent, false);
            }
            view.showData((Person) getItem(position));
            return view;
        }
    }

    @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence != null) {
            // Normalised once here, and the filter compares against this trimmed, lower-case form.
            query = charSequence.toString()
                                .trim()
                                .toLowerCase();
            // Dropping below three characters clears the cache and the list, so the next
            // three-character query fetches again. For example, "smi" fetches, "smit" filters,
            // "sm" clears. A search still on its way is for a query no longer shown, so it is
            // cancelled.
            if ((mSubscription != null) && (query.length() < 3)) {
                mSubscription.unsubscribe();
                progress.setVisibility(View.GONE);
            }
            if ((people != null) && (query.length() < 3)) {
                people = null;
                results.removeHeaderView(headerView);
                results.setAdapter(null);
            }
            // Every change at three or more characters searches, either remotely or by filtering.
            if (query.length() >= 3) {
                performSearch(query);
            }
        }
    }

    @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override public void afterTextChanged(Editable editable) {

    }
}
