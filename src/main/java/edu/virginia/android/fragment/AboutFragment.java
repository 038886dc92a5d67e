/*
 * Shows the about screen, where the logo opens an external web page, the acknowledgement text
 * opens an open-source notices dialog, and the body text gets clickable email links. Whether that
 * dialog is visible is saved in onSaveInstanceState and read back in onCreate, which re-shows it.
 * The dialog is cancelled when the view is destroyed. View fields are filled by ButterKnife in
 * onViewCreated and cleared in onDestroyView.
 */
package edu.virginia.android.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welsavel.saguaro.android.Saguaro;

import edu.virginia.android.R;

public class AboutFragment extends UvaFragment implements View.OnClickListener
{

    /**
     * Opened with a view intent when the logo is tapped.
     */
    private static final String ATTRIBUTION_LINK = "http://www.appstudio.example/?utm_source=edu.virginia.android&utm_medium=android&utm_campaign=attribution";

    @InjectView(R.id.wta_logo)
    ImageView logo;

    @InjectView(R.id.acknowledge)
    TextView acknowledge;

    @InjectView(R.id.about_text)
    TextView aboutText;

    /**
     * Bundle key holding whether the open-source dialog was visible when state was saved.
     */
    private final static String DIALOG_SHOWING = "showDialog";

    /**
     * Most recent dialog shown; null until the acknowledgement is tapped or a saved state asks for
     * it.
     */
    private AlertDialog dialog;
    boolean showing = false;

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        setTitle(R.string.about_nav_item);
        // The key is only written when a dialog existed, so a missing key leaves showing false and
        // no dialog is reopened.
        if ((state != null) && (state.containsKey(DIALOG_SHOWING)))
        {
            showing = state.getBoolean(DIALOG_SHOWING);
        }
        if (showing)
        {
            dialog = Saguaro.showOpenSourceDialog(getActivity());
        }
        screenNameRes = R.string.tag_about;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // With no dialog nothing is saved, which onCreate reads as not showing.
        if (dialog != null)
        {
            outState.putBoolean(DIALOG_SHOWING, dialog.isShowing());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        logo.setOnClickListener(this);
        acknowledge.setOnClickListener(this);
        // Gives the acknowledgement the default link colour so it looks tappable, although it is
        // not linkified.
        acknowledge.setTextColor(acknowledge.getLinkTextColors().getDefaultColor());
        Linkify.addLinks(aboutText, Linkify.EMAIL_ADDRESSES);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cancelling here keeps a visible dialog from outliving the view; whether it was showing
        // is recorded separately by onSaveInstanceState.
        ButterKnife.reset(this);

        if (dialog != null)
        {
            dialog.cancel();
        }
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches on the id of the tapped view; only the logo and the acknowledgement are given
        // this listener.
        switch (view.getId())
        {
            case R.id.wta_logo:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ATTRIBUTION_LINK));
                startActivity(intent);
                break;
            case R.id.acknowledge:
                // Replaces the stored reference, so onSaveInstanceState and onDestroyView act on
                // the newest dialog.
                dialog = Saguaro.showOpenSourceDialog(getActivity());
                break;
        }
    }
}
