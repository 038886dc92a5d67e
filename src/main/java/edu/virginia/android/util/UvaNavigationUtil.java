/*
 * Builds, once at class load, a fixed catalog of navigation entries for the app and hands them out
 * through static getters. Each UvaNavItem pairs a title string resource, normal and pressed icon
 * drawables, and either a fragment class name with an optional argument Bundle or nothing at all.
 * Nothing at all marks a group header. The home and UVA Today entries are standalone fields. All
 * other entries are created once in the static block and then shared by reference between a flat
 * list of every entry and three audience groups: students, alumni, and faculty and staff.
 */
package edu.virginia.android.util;

import android.content.Intent;
import android.os.Bundle;

import edu.virginia.android.R;
import edu.virginia.android.fragment.AboutFragment;
import edu.virginia.android.fragment.ArticleFeedFragment;
import edu.virginia.android.fragment.CalendarFragment;
import edu.virginia.android.fragment.CourseDirectoryFragment;
import edu.virginia.android.fragment.GroundsFragment;
import edu.virginia.android.fragment.HoosBusFragment;
import edu.virginia.android.fragment.NewsFeedFragment;
import edu.virginia.android.fragment.NewsFeedSettingsFragment;
import edu.virginia.android.fragment.PeopleSearchFragment;
import edu.virginia.android.fragment.UvaWebviewFragment;

import java.util.ArrayList;
import java.util.List;

import oak.web.OakWebViewFragment;

public class UvaNavigationUtil {
	/**
	 * Feed keys handed to ArticleFeedFragment.buildArgs; the magazine entry and uvaTodayItem use
	 * the same fragment class and differ only by this key in their arguments.
	 */
	public static final String UVA_MAG_FEED = "uvamagazine";
	public static final String UVA_TODAY_FEED = "uvatoday";
	
	/**
	 * Built by a field initializer, so it exists before the static block runs; it is in none of
	 * the lists and is reachable only through getHomeNavItem.
	 */
	private static UvaNavItem homeNavItem = new UvaNavItem(
			R.string.my_newsfeed_nav_item,
			R.drawable.btn_icon_nav_home_normal,
			R.drawable.btn_icon_nav_home_pressed,
			NewsFeedFragment.class.getName()
	);
	
	/**
	 * Goes through the five-argument constructor, so the Bundle from buildArgs also receives the
	 * "title" entry.
	 */
	private static UvaNavItem uvaTodayItem = new UvaNavItem(
			R.string.uva_today_nav_item,
			R.drawable.btn_btn_icon_nav_uvatoday_normal,
			R.drawable.btn_btn_icon_nav_uvatoday_pressed,
			ArticleFeedFragment.class.getName(),
			ArticleFeedFragment.buildArgs(UVA_TODAY_FEED)
	);
	
	/**
	 * The three parent items are headers made with the three-argument constructor, so their
	 * fragmentName and args stay null; code that opens an entry must not treat them as screens.
	 */
	private static UvaNavItem studentParentNavItem;
	private static List<UvaNavItem> studentNavItems;
	private static UvaNavItem alumniParentNavItem;
	private static List<UvaNavItem> alumniNavItems;
	private static UvaNavItem facultyStaffParentNavItem;
	private static List<UvaNavItem> facultyStaffNavItems;
	private static List<UvaNavItem> allNavItems;
	
	static {
		// Each local entry is created once and the same instance can sit in several lists, so
		// changing one field of an entry changes it in every group that holds it.
		UvaNavItem courseDir = new UvaNavItem(
				R.string.course_directory_nav_item,
				R.drawable.btn_icon_nav_coursedirectory_normal,
				R.drawable.btn_icon_nav_coursedirectory_pressed,
				CourseDirectoryFragment.class.getName());
		
		UvaNavItem eventsCalendar = new UvaNavItem(
				R.string.events_calendar_nav_item,
				R.drawable.btn_icon_nav_eventscalendar_normal,
				R.drawable.btn_icon_nav_eventscalendar_pressed,
				CalendarFragment.class.getName());
		
		UvaNavItem grounds = new UvaNavItem(
				R.string.grounds_nav_item,
				R.drawable.btn_icon_nav_grounds_normal,
				R.drawable.btn_icon_nav_grounds_pressed,
				GroundsFragment.class.getName()
		);
		
		// Web entries all name UvaWebviewFragment and differ only by the URL that BundleBuilder
		// puts in the Bundle. Each gets its own Bundle because the constructor writes the title
		// into it.
		UvaNavItem homecomings = new UvaNavItem(
				R.string.homecomings_nav_item,
				R.drawable.btn_btn_icon_nav_homecomings_normal,
				R.drawable.btn_btn_icon_nav_homecomings_pressed,
				UvaWebviewFragment.class.getName(),
				new OakWebViewFragment.BundleBuilder(UvaUrls.HOMECOMING_URL).build());
		
		UvaNavItem hoosBus = new UvaNavItem(
				R.string.hoos_bus_nav_item,
				R.drawable.btn_icon_nav_transloc_normal,
				R.drawable.btn_icon_nav_transloc_pressed,
				HoosBusFragment.class.getName()
		);
		
		UvaNavItem intramurals = new UvaNavItem(
				R.string.intramurals_nav_item,
				R.drawable.btn_icon_nav_intramurals_normal,
				R.drawable.btn_icon_nav_intramurals_pressed,
				UvaWebviewFragment.class.getName(),
				new OakWebViewFragment.BundleBuilder(UvaUrls.INTRAMURALS).build());
		
		UvaNavItem library = new UvaNavItem(
				R.string.library_nav_item,
				R.drawable.btn_icon_nav_library_normal,
				R.drawable.btn_icon_nav_library_pressed,
				UvaWebviewFragment.class.getName(),
				new OakWebViewFragment.BundleBuilder(UvaUrls.LIBRARY_URL).build());
		
		UvaNavItem peopleSearch = new UvaNavItem(
				R.string.people_search_nav_item,
				R.drawable.btn_icon_nav_peoplesearch_normal,
				R.drawable.btn_icon_nav_peoplesearch_pressed,
				PeopleSearchFragment.class.getName()
		);
		
		UvaNavItem reunions = new UvaNavItem(
				R.string.reunions_nav_item,
				R.drawable.btn_btn_icon_nav_reunions_normal,
				R.drawable.btn_btn_icon_nav_reunions_pressed,
				UvaWebviewFragment.class.getName(),
				new OakWebViewFragment.BundleBuilder(UvaUrls.REUNIONS_URL).build());
		
		UvaNavItem studentSupport = new UvaNavItem(
				R.string.student_support_nav_item,
				R.drawable.btn_icon_nav_students_normal,
				R.drawable.btn_icon_nav_students_pressed,
				UvaWebviewFragment.class.getName(),
				new OakWebViewFragment.BundleBuilder(UvaUrls.STUDENT_SUPPORT_URL).build());
		
		UvaNavItem uvaAtGlance = new UvaNavItem(
				R.string.uva_at_glance_nav_item,
				R.drawable.btn_icon_nav_traditions_normal,
				R.drawable.btn_icon_nav_traditions_pressed,
				UvaWebviewFragment.class.getName(),
				new OakWebViewFragment.BundleBuilder(UvaUrls.UVA_AT_A_GLANCE_URL).build());
		
		UvaNavItem magazine = new UvaNavItem(
				R.string.uva_magazine_nav_item,
				R.drawable.btn_btn_icon_nav_uvamagazine_normal,
				R.drawable.btn_btn_icon_nav_uvamagazine_pressed,
				ArticleFeedFragment.class.getName(),
				ArticleFeedFragment.buildArgs(UVA_MAG_FEED)
		);
		
		UvaNavItem about = new UvaNavItem(
				R.string.about_nav_item,
				R.drawable.btn_btn_icon_nav_about_normal,
				R.drawable.btn_btn_icon_nav_about_pressed,
				AboutFragment.class.getName()
		);
		
		UvaNavItem settings = new UvaNavItem(
				R.string.settings_nav_item,
				R.drawable.btn_icon_nav_settings_normal,
				R.drawable.btn_icon_nav_settings_pressed,
				NewsFeedSettingsFragment.class.getName()
		);
		
		// Holds all 14 local entries, each once, in this order; the home and UVA Today entries are
		// not included.
		allNavItems = new ArrayList<UvaNavItem>();
		allNavItems.add(courseDir);
		allNavItems.add(eventsCalendar);
		allNavItems.add(grounds);
		allNavItems.add(homecomings);
		allNavItems.add(hoosBus);
		allNavItems.add(intramurals);
		allNavItems.add(library);
		allNavItems.add(peopleSearch);
		allNavItems.add(reunions);
		allNavItems.add(studentSupport);
		allNavItems.add(uvaAtGlance);
		allNavItems.add(magazine);
		allNavItems.add(about);
		allNavItems.add(settings);
				
		
		// Reuses the same icon drawables as the studentSupport entry.
		studentParentNavItem = new UvaNavItem(
				R.string.student_parent_nav_item,
				R.drawable.btn_icon_nav_students_normal,
				R.drawable.btn_icon_nav_students_pressed
		);
		
		// Seven entries, all taken from allNavItems; the alumni group below has three and the
		// faculty and staff group five.
		studentNavItems = new ArrayList<UvaNavItem>();
		studentNavItems.add(courseDir);
		studentNavItems.add(eventsCalendar);
		studentNavItems.add(grounds);
		studentNavItems.add(hoosBus);
		studentNavItems.add(library);
		studentNavItems.add(peopleSearch);
		studentNavItems.add(studentSupport);
		
		alumniParentNavItem = new UvaNavItem(
				R.string.alumni_parent_nav_item,
				R.drawable.btn_icon_nav_alumniresources_normal,
				R.drawable.btn_icon_nav_alumniresources_pressed
		);
		
		alumniNavItems = new ArrayList<UvaNavItem>();
		alumniNavItems.add(homecomings);
		alumniNavItems.add(reunions);
		alumniNavItems.add(magazine);
		
		facultyStaffParentNavItem = new UvaNavItem(
				R.string.faculty_and_staff_parent_nav_item,
				R.drawable.btn_btn_icon_nav_facultyandstaff_normal,
				R.drawable.btn_btn_icon_nav_facultyandstaff_pressed
		);
		
		facultyStaffNavItems = new ArrayList<UvaNavItem>();
		// Same as the student group minus courseDir and studentSupport.
		facultyStaffNavItems.add(eventsCalendar);
		facultyStaffNavItems.add(grounds);
		facultyStaffNavItems.add(hoosBus);
		facultyStaffNavItems.add(library);
		facultyStaffNavItems.add(peopleSearch);
	}
	
	public static UvaNavItem getHomeNavItem() {
		return homeNavItem;
	}
	
	public static UvaNavItem getUvaTodayItem() {
		return uvaTodayItem;
	}
	
	public static UvaNavItem getStudentParentNavItem() {
		return studentParentNavItem;
	}
	
	public static UvaNavItem getFacultyStaffParentNavItem() {
		return facultyStaffParentNavItem;
	}
	
	public static UvaNavItem getAlumniParentNavItem() {
		return alumniParentNavItem;
	}
	
	/**
	 * The getters return the static list objects themselves, so an add or remove by one caller is
	 * seen by every later caller; nothing rebuilds the lists after class load.
	 */
	public static List<UvaNavItem> getStudentNavItems() {
		return studentNavItems;
	}
	
	public static List<UvaNavItem> getAlumniNavItems() {
		return alumniNavItems;
	}
	
	public static List<UvaNavItem> getFacultyStaffNavItems() {
		return facultyStaffNavItems;
	}
	
	public static List<UvaNavItem> getAllNavItems() {
		return allNavItems;
	}
	
	/**
	 * Plain holder with public, reassignable fields. An entry opens the fragment named by
	 * fragmentName with args, or has no fragmentName and serves as a header.
	 */
	public static class UvaNavItem {
		public int titleId;
		public int normalIconId;
		public int pressedIconId;
		public String fragmentName;
		/**
		 * None of the constructors set this, so it is null unless a caller assigns it.
		 */
		public Intent activityIntent;
		
		public Bundle args;
		
		/**
		 * Header form: fragmentName, activityIntent and args are all left null.
		 */
		public UvaNavItem(final int titleId, final int normalIconId, final int pressedIconId) {
			this.titleId = titleId;
			this.normalIconId = normalIconId;
			this.pressedIconId = pressedIconId;
		}
		
		public UvaNavItem(final int titleId, final int normalIconId, final int pressedIconId, final String fragmentName) {
			this.titleId = titleId;
			this.normalIconId = normalIconId;
			this.pressedIconId = pressedIconId;
			this.fragmentName = fragmentName;
			// No Bundle here, so no "title" value is stored for the fragment, unlike the
			// five-argument form.
			args = null;
		}
		
		/**
		 * args must not be null, since putInt is called on it at once and would throw
		 * NullPointerException. The passed Bundle is changed in place: for the library entry it
		 * gains "title" = R.string.library_nav_item, replacing any existing "title" value.
		 */
		public UvaNavItem(final int titleId, final int normalIconId, final int pressedIconId, final String fragmentName, final Bundle args) {
			this.titleId = titleId;
			this.normalIconId = normalIconId;
			this.pressedIconId = pressedIconId;
			this.fragmentName = fragmentName;
			this.args = args;
			this.args.putInt("title", titleId);
		}
	}
}
