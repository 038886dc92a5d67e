/*
 * Filters general notices by title alone.
 */
package edu.virginia.android.util;

import java.util.Locale;

/**
 * Helpers for the university's notices.
 */
public class NoticeUtil {

    /**
     * Whether a general notice is one of the university's standing operating-status notices
     * (e.g. "University Operating Status: Normal"), the ones the news feed shows. The general
     * list's other notices are left out of the feed.
     */
    public static boolean isDefaultNoticeString(String title) {
        return title != null && title.toLowerCase(Locale.US).contains("operating");
    }
}
