/*
 * A people-search result row that writes a person's name, computing id and title into three text
 * views bound after inflation.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.R;
import edu.virginia.android.api.model.Person;

public class PeopleSearchListItem extends LinearLayout {

    @InjectView(R.id.person_name) TextView name;
    @InjectView(R.id.person_email) TextView email;
    @InjectView(R.id.person_title) TextView title;

    public PeopleSearchListItem(Context context) {
        super(context);
    }

    public PeopleSearchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeopleSearchListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Binds the three text views; they stay null until this runs, so showData called before
        // then would throw.
        ButterKnife.inject(this);
    }

    public void showData(Person person) {
        name.setText(person.name);
        // The email view is filled with the computing id.
        email.setText(person.computingID);
        title.setText(person.title);
    }
}
