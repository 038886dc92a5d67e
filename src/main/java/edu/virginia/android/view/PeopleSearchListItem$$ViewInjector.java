/*
 * Generated binding for a people-search row: inject looks up the name, email and title text views
 * by id in source and assigns them, and reset sets those three fields back to null.
 */
package edu.virginia.android.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class PeopleSearchListItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PeopleSearchListItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.person_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.person_email, "field 'email'");
    target.email = (TextView) view;
    view = finder.findRequiredView(source, R.id.person_title, "field 'title'");
    target.title = (TextView) view;
  }

  public static void reset(PeopleSearchListItem target) {
    target.name = null;
    target.email = null;
    target.title = null;
  }
}
