/*
 * Shows one Person handed over as JSON and lets the user email them, dial them, or add them to
 * contacts, with a free-text note kept per person. getIntent serializes the Person into an extra.
 * onCreate decodes it from saved state or from that extra, binds the views, and fills them, hiding
 * any row the Person has no value for. The note is loaded from Datastore in onResume and written
 * back in onPause, keyed by computingID, so both rely on person having been decoded in onCreate.
 */
package edu.virginia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.Datastore;
import edu.virginia.android.R;
import edu.virginia.android.api.model.Person;

import javax.inject.Inject;

public class PersonDetailActivity extends UvaActivity implements
		View.OnClickListener {

	/**
	 * The same key holds the JSON both in the launch Intent and in the saved-state Bundle.
	 */
	public static final String EXTRA_PERSON = "EXTRA_PERSON";

	public static Intent getIntent(Context c, Person p) {
		// This static method has no injected Gson, so it builds its own; onCreate decodes with the
		// injected one, so the two must read and write Person the same way.
		Gson gson = new Gson();
		Intent i = new Intent(c, PersonDetailActivity.class);
		i.putExtra(EXTRA_PERSON, gson.toJson(p));
		return i;
	}

	@Inject
	Gson gson;

	@Inject
	Datastore datastore;

	@InjectView(R.id.person_detail_title)
	TextView title;

	@InjectView(R.id.person_detail_office)
	TextView office;

	@InjectView(R.id.person_detail_email)
	TextView email;

	@InjectView(R.id.person_detail_phone)
	TextView phone;

	@InjectView(R.id.person_detail_mail)
	TextView address;

	@InjectView(R.id.notes_edit_text)
	EditText notes;

	@InjectView(R.id.person_detail_save_to_contacts)
	TextView saveButton;

	Person person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail);
		// Views are bound only after setContentView has inflated the layout; before this call the
		// view fields are null.
		ButterKnife.inject(this);

		// Saved state takes priority over the launch Intent because onSaveInstanceState stores the
		// current person under the same key. Gson returns null for a null string, and in that case
		// all of the view filling below is skipped.
		if (savedInstanceState != null) {
			person = gson.fromJson(savedInstanceState.getString(EXTRA_PERSON),
					Person.class);
		} else {
			person = gson.fromJson(getIntent().getStringExtra(EXTRA_PERSON),
					Person.class);
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);

		email.setOnClickListener(this);
		phone.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		if (person != null) {
			this.setTitle(person.name);

			// Falls back to the name, so the header is not left blank when the Person has no
			// title.
			if (person.title != null) {
				title.setText(person.title);
			} else {
				title.setText(person.name);
			}

			if (person.departmentCode != null) {
				office.setText(person.departmentCode);
			} else {
				// GONE collapses the row instead of leaving an empty gap, so the remaining fields
				// close up.
				office.setVisibility(View.GONE);
			}

			if (person.primaryEmail != null) {
				email.setText(person.primaryEmail);
			} else {
				email.setVisibility(View.GONE);
			}
			if (person.phone != null) {
				phone.setText(person.phone);
			} else {
				phone.setVisibility(View.GONE);
			}
			if (person.deliveryAddress != null) {
				address.setText(person.deliveryAddress);
			} else {
				address.setVisibility(View.GONE);
			}
		}

		TrailMarker.markScreen(R.string.tag_people_search_detail);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null person is written as the JSON text null, which decodes back to null in onCreate.
		outState.putString(EXTRA_PERSON, gson.toJson(person));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the stored note replaces whatever text the EditText held
		// before.
		if (person != null && person.computingID != null) {
			notes.setText(datastore.getNote(this, person.computingID));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		String note = notes.getText().toString();
		// Empty text is written too, so a cleared note stays cleared. A Person without a
		// computingID has nowhere to store a note.
		if (note != null && person != null
				&& person.computingID != null) {
			datastore.saveNote(this, person.computingID, note);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// This is the action bar's up arrow, enabled in onCreate, and it behaves like back.
		case android.R.id.home:
			this.onBackPressed();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.person_detail_email:
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type asks for apps that handle email messages. EXTRA_EMAIL takes
			// an array of recipients, so the single address is wrapped in one.
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { person.primaryEmail });
			startActivity(emailIntent);
			break;
		case R.id.person_detail_phone:
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			// The number is trimmed and then percent-encoded so that spaces and symbols survive in
			// the URI; for example " +1 434 " becomes tel:%2B1%20434.
			callIntent.setData(Uri.parse("tel:"
					+ Uri.encode(person.phone.trim())));
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callIntent);
			break;
		case R.id.person_detail_save_to_contacts:
			// Opens the contacts app's insert screen prefilled. Fields the Person lacks are not
			// put, so no empty values are passed.
			Intent saveContactIntent = new Intent(Intent.ACTION_INSERT,
					Contacts.CONTENT_URI);
			saveContactIntent.putExtra(Intents.Insert.NAME, person.name);
			if (person.phone != null) {
				saveContactIntent.putExtra(Intents.Insert.PHONE, person.phone);
			}
			if (person.deliveryAddress != null) {
				saveContactIntent.putExtra(Intents.Insert.POSTAL,
						person.deliveryAddress);
			}
			if (person.primaryEmail != null) {
				saveContactIntent.putExtra(Intents.Insert.EMAIL,
						person.primaryEmail);
			}
			startActivity(saveContactIntent);
			break;
		}
	}
}
