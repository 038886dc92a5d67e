/*
 * Stand-in for the maker's Saguaro library (see the README), which is not to be fetched. Shows
 * the open-source dialog: for each licence that the saguaro_licenses array names, its name, the
 * projects used under it and its text from res/raw. Uses the library's R class, whose ids equal
 * the app's.
 */
package com.welsavel.saguaro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Saguaro {

    private Saguaro() {
    }

    /**
     * Shows the dialog and returns it. Throws IllegalArgumentException for a licence name it does
     * not know.
     */
    public static AlertDialog showOpenSourceDialog(Context context) {
        Resources res = context.getResources();
        SpannableStringBuilder text = new SpannableStringBuilder(res.getString(R.string.prepend_acknowledgments_text));
        for (String license : res.getStringArray(R.array.saguaro_licenses)) {
            int nameRes;
            int textRes;
            int projectsRes;
            if (license.equals("apache2")) {
                nameRes = R.string.apache2_name;
                textRes = R.raw.apache2;
                projectsRes = R.array.apache_2_0_licensed_projects;
            } else if (license.equals("mit")) {
                nameRes = R.string.mit_name;
                textRes = R.raw.mit;
                projectsRes = R.array.mit_licensed_projects;
            } else {
                throw new IllegalArgumentException("Unknown licence " + license);
            }
            text.append("\n\n");
            int start = text.length();
            text.append(res.getString(nameRes));
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (String project : res.getStringArray(projectsRes)) {
                text.append("\n\u2022 ").append(project);
            }
            text.append("\n\n").append(readRaw(res, textRes));
        }
        return new AlertDialog.Builder(context)
                .setTitle(R.string.saguaro__acknowledgments)
                .setMessage(text)
                .setPositiveButton(R.string.saguaro__close, null)
                .show();
    }

    private static String readRaw(Resources res, int id) {
        InputStream in = res.openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
