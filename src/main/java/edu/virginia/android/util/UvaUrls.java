/*
 * Web addresses kept as string constants. UvaNavigationUtil passes six of them to
 * OakWebViewFragment.BundleBuilder so its web entries open in UvaWebviewFragment.
 * COURSE_DIRECTORY_URL is not among those six; the course directory entry opens
 * CourseDirectoryFragment instead.
 */
package edu.virginia.android.util;

public class UvaUrls {
	public static final String COURSE_DIRECTORY_URL = "https://courses.campus.example/?utm_src=Good_Old_App";
		
	public static final String HOMECOMING_URL = "http://graduates.campus.example/mobile/homecomings";
	
	public static final String INTRAMURALS = "http://app.campus.example/ims";
	
	public static final String LIBRARY_URL = "http://books.campus.example";
	
	public static final String REUNIONS_URL = "http://graduates.campus.example/mobile/reunions/";
	
	public static final String STUDENT_SUPPORT_URL = "http://app.campus.example/safety.html";
	
	public static final String UVA_AT_A_GLANCE_URL = "http://app.campus.example/glance.html";
}
