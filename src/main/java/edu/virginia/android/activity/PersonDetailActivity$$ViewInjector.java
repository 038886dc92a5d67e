/*
 * Binds PersonDetailActivity's view fields to the views found by id in the given source, and
 * clears them again. inject looks up seven ids with findRequiredView and casts each view to its
 * field's widget type. reset sets the same seven fields back to null so the activity stops
 * referring to those views.
 */
package edu.virginia.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class PersonDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonDetailActivity target, Object source) {
    View view;
    // The description string names the field in the error that findRequiredView raises when the id
    // is absent, so a missing view fails right here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.person_detail_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.person_detail_office, "field 'office'");
    target.office = (TextView) view;
    view = finder.findRequiredView(source, R.id.person_detail_email, "field 'email'");
    target.email = (TextView) view;
    view = finder.findRequiredView(source, R.id.person_detail_phone, "field 'phone'");
    target.phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.person_detail_mail, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.notes_edit_text, "field 'notes'");
    target.notes = (EditText) view;
    view = finder.findRequiredView(source, R.id.person_detail_save_to_contacts, "field 'saveButton'");
    // saveButton is typed as TextView, so the layout may use any TextView subclass, such as a
    // Button, under this id.
    target.saveButton = (TextView) view;
  }

  public static void reset(PersonDetailActivity target) {
    target.title = null;
    target.office = null;
    target.email = null;
    target.phone = null;
    target.address = null;
    target.notes = null;
    target.saveButton = null;
  }
}
