/*
 * TextView that hides itself (GONE) when it is given null or empty text through
 * setTextWithCollapse, and shows itself otherwise. Plain setText leaves visibility unchanged.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CollapsingTextView extends TextView {

    public CollapsingTextView(Context context) {
        super(context);
    }

    public CollapsingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setText("hello world");
    }

    /**
     * Final, so the text and the visibility rule always change together. The text is set first,
     * then visibility is decided from that same value.
     */
    public final void setTextWithCollapse(CharSequence text) {
        setText(text);
        setCollapsed(shouldCollapse(text));
    }

    private boolean shouldCollapse(CharSequence text) {
        // Whitespace-only text is not empty, so it stays visible.
        return (text == null || text.toString().isEmpty());
    }

    private void setCollapsed(boolean shouldCollapse) {
        if (shouldCollapse) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
