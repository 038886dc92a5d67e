/*
 * Hosts a navigation drawer beside a single content fragment. onCreate binds the views, builds the
 * drawer toggle and a NavDrawerAdapter from the stored user type, and then either shows the news
 * feed or restores the fragment name, arguments and drawer state that onSaveInstanceState saved.
 * Clicks in the drawer either start an activity or call swapFragment. swapFragment replaces the
 * content, records selectedFragment and selectedFragmentArgs, closes the drawer and refreshes the
 * adapter. The adapter reads those two fields to highlight the matching row. Pressing back returns
 * to the news feed before it leaves the activity.
 */
package edu.virginia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.Datastore;
import edu.virginia.android.MainApp;
import edu.virginia.android.R;
import edu.virginia.android.api.UvaService;
import edu.virginia.android.api.model.UserType;
import edu.virginia.android.fragment.NewsFeedFragment;
import edu.virginia.android.util.NewsFeedUtil;
import edu.virginia.android.util.UvaNavigationUtil;
import edu.virginia.android.util.UvaNavigationUtil.UvaNavItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MainActivity extends UvaActivity {

   /**
    * This is the fragment shown on first launch and the target of back navigation. Fragments are
    * identified by fully qualified class name strings.
    */
   private static final String DEFAULT_SELECTED_NAV = NewsFeedFragment.class.getName();

   /**
    * Bundle keys for the selected fragment name, its arguments and whether the drawer was open,
    * written in onSaveInstanceState and read in onCreate.
    */
   private static final String STATE_CURRENT_NAV = "STATE_CURRENT_NAV";
   private static final String STATE_CURRENT_NAV_ARGS = "STATE_CURRENT_NAV_ARGS";
   private static final String STATE_NAV_OPEN = "STATE_NAV_OPEN";

   /**
    * Counts the fixed rows Home and UVA Today at group positions 0 and 1. The role shortcut
    * headers start at this index.
    */
   private static final int TOP_NAV_SECTION_COUNT = 2;

   /**
    * Class name of the fragment now shown. onBackPressed reads it, and both adapter row views
    * compare against it to highlight a row.
    */
   private String selectedFragment;
   /**
    * Holds the arguments of the shown fragment and may be null. The adapter uses it to tell apart
    * rows that share a fragment class.
    */
   private Bundle selectedFragmentArgs;

   private UvaDrawerToggle drawerToggle;

   NavDrawerAdapter adapter;

   /**
    * Filled through the members injector. onCreate calls datastore.getUserType(), so injection
    * must happen before then.
    */
   @Inject UvaService service;
   @Inject Datastore datastore;

   /**
    * Bound by ButterKnife.inject in onCreate and null before that call. The drawer toggle's
    * constructor also reads drawerLayout.
    */
   @InjectView(R.id.drawer_layout) DrawerLayout drawerLayout;
   @InjectView(R.id.nav_drawer) ExpandableListView navDrawer;
   @InjectView(R.id.content_fragment) FrameLayout contentFragment;

   @Override
   public void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      Log.i(MainApp.TAG, "onCreate");

      setContentView(R.layout.main_activity);

      // Injects the views
      ButterKnife.inject(this);

      // Enable ActionBar app icon to behave as action to toggle the nav drawer
      getActionBar().setDisplayHomeAsUpEnabled(true);
      getActionBar().setHomeButtonEnabled(true);

      // Create a drawer toggle
      drawerToggle = new UvaDrawerToggle(this);

      // Set the drawer toggle as the drawer listener
      drawerLayout.setDrawerListener(drawerToggle);

      // Create and attach the drawer adapter based on the use type
      adapter = new NavDrawerAdapter(datastore.getUserType());
      // The adapter fixes its shortcut groups from the user type once, so they do not change while
      // the activity lives.
      navDrawer.setAdapter(adapter);
      // The default group arrow is removed because getGroupView draws its own indicator.
      navDrawer.setGroupIndicator(null);

      // Set the default selected fragment or restore it after rotation
      if (savedInstanceState != null) {
         // Falls back to the news feed when the key is missing. The arguments can come back null.
         selectedFragment = savedInstanceState.getString(STATE_CURRENT_NAV, DEFAULT_SELECTED_NAV);
         selectedFragmentArgs = savedInstanceState.getBundle(STATE_CURRENT_NAV_ARGS);
         if (savedInstanceState.getBoolean(STATE_NAV_OPEN, false)) {
            // Reopens the drawer if it was open when the state was saved.
            drawerLayout.openDrawer(navDrawer);
         }
      } else {
         // On first launch the arguments are null, so the tag is the bare class name, matching
         // what getFragment looks up.
         selectedFragment = DEFAULT_SELECTED_NAV;
         FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
         ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
         ft.replace(R.id.content_fragment, getFragment(selectedFragment, selectedFragmentArgs), selectedFragment);
         ft.commit();
      }

      // Add an onclick listener to group items that have been clicked
      navDrawer.setOnGroupClickListener(new OnGroupClickListener() {
         @Override
         public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Only groups without children navigate here. A header with children returns false, so
            // the list handles the tap by expanding or collapsing it.
            if (adapter.getChildrenCount(groupPosition) == 0 &&
                  adapter.getGroup(groupPosition) != null) {
               UvaNavItem navItem = (UvaNavItem) adapter.getGroup(groupPosition);
               if (navItem != null) {
                  if (navItem.fragmentName != null) {
                     swapFragment(navItem.fragmentName, navItem.args);
                     return true;
                  } else if (navItem.activityIntent != null) {
                     startActivity(navItem.activityIntent);
                     return true;
                  }
               }
            }
            return false;
         }
      });

      // Add an onclick listener to child items that have been clicked
      navDrawer.setOnChildClickListener(new OnChildClickListener() {
         @Override
         public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // getChild returns null for any group that is not a shortcut header, and then the
            // click is not consumed.
            UvaNavItem navItem = (UvaNavItem) adapter.getChild(groupPosition, childPosition);
            if (navItem != null) {
               if (navItem.fragmentName != null) {
                  swapFragment(navItem.fragmentName, navItem.args);
                  return true;
               } else if (navItem.activityIntent != null) {
                  startActivity(navItem.activityIntent);
                  drawerLayout.closeDrawers();
                  return true;
               }
            }
            return false;
         }
      });

      // Copies stored card visibility into NewsFeedUtil only when some has been stored.
      NewsFeedUtil.VisibleCards cards = datastore.getVisibleCards();
      if (cards != null) {
         NewsFeedUtil.setVisibleCards(cards);
      }

      // Opens the first role header, which follows the two top items.
      navDrawer.expandGroup(TOP_NAV_SECTION_COUNT);
   }

   @Override
   public void onBackPressed() {
      // Any fragment other than the news feed goes back to a plain news feed with null arguments.
      // A news feed with arguments, such as a special feed, still counts as the news feed, so back
      // then leaves the activity.
      if (!selectedFragment.equals(NewsFeedFragment.class.getName())) {
         swapFragment(NewsFeedFragment.class.getName(), null);
      } else {
         super.onBackPressed();
      }
   }

   /**
    * Builds the tag as the name plus args.toString(), the same way swapFragment does, and reuses a
    * fragment already added under that tag. Otherwise it makes a new one. For example, name "X"
    * with null args looks up tag "X".
    */
   private Fragment getFragment(String fragmentName, Bundle args) {
      String tag = fragmentName;
      if (args != null) {
         tag += args.toString();
      }
      Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
      if (f == null) {
         f = Fragment.instantiate(this, fragmentName, args);
      }
      return f;
   }

   @Override
   public void onSaveInstanceState(Bundle savedInstanceState) {
      // A null argument bundle is stored as is, and onCreate then reads it back as null.
      savedInstanceState.putString(STATE_CURRENT_NAV, selectedFragment);
      savedInstanceState.putBundle(STATE_CURRENT_NAV_ARGS, selectedFragmentArgs);
      savedInstanceState.putBoolean(STATE_NAV_OPEN, drawerLayout.isDrawerOpen(navDrawer));
      super.onSaveInstanceState(savedInstanceState);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The toggle takes home-button taps to open or close the drawer before the menu handling in
      // the superclass.
      if (drawerToggle.onOptionsItemSelected(item)) {
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      // Runs after restoration, where onCreate may have reopened the drawer, so the toggle icon
      // matches the drawer's real state.
      drawerToggle.syncState();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Lets the toggle refresh its icon for the new configuration.
      drawerToggle.onConfigurationChanged(newConfig);
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Asks for a 32-bit RGBA surface for the window.
      this.getWindow().setFormat(PixelFormat.RGBA_8888); 
   }
   
   /**
    * Swap the center content view with the given fragment, optionally sending the given arguments
    * to the fragment.
    * 
    * @param fragmentName The name of the fragment.
    * @param args The bundle of arguments to send to the fragment
    */
   public void swapFragment(String fragmentName, Bundle args) {
      // Get the fragment
      Fragment f = getFragment(fragmentName, args);
      // Uses the same tag formula as getFragment so that a later swap with an equal name and args
      // finds this same instance.
      String fragmentTag = fragmentName + (args == null ? "" : args.toString());

      // Create the transaction to replace the fragment in the content view.
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      // Replace removes whatever fragment the content container holds and adds f in its place.
      ft.replace(R.id.content_fragment, f, fragmentTag);
      ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      ft.commit();

      // Set the selected fragment data for reference
      selectedFragment = fragmentName;
      // These fields are updated right after commit so the adapter's highlight follows at once,
      // even though commit itself is carried out later.
      selectedFragmentArgs = args;

      // Close the nav drawer
      drawerLayout.closeDrawers();

      // Redraws the rows so the highlight moves to the newly selected item.
      adapter.notifyDataSetChanged();

   }

   /**
    * Lays out the groups as Home at 0 and UVA Today at 1. Then come the shortcut headers in
    * student, alumni and faculty/staff order, and then the remaining main items. For example, a
    * student who is also staff has headers at 2 and 3, and the main items start at 4. Only the
    * headers have children.
    */
   private class NavDrawerAdapter extends BaseExpandableListAdapter {

      /**
       * One holder shared by every getGroupView and getChildView call and reassigned on each of
       * them.
       */
      private ViewHolder vh;
      
      private UvaNavItem homeItem = UvaNavigationUtil.getHomeNavItem();
      private UvaNavItem uvaTodayItem = UvaNavigationUtil.getUvaTodayItem();

      /**
       * shortcutItems is keyed by these same header objects, and the two collections are filled
       * together in the constructor.
       */
      private List<UvaNavItem> shortcutHeaders = new ArrayList<UvaNavItem>();
      private Map<UvaNavItem,List<UvaNavItem>> shortcutItems = new HashMap<UvaNavItem,List<UvaNavItem>>();

      private List<UvaNavItem> mainItems;

      public NavDrawerAdapter(UserType userType) {

         // Add shortcut types
         if (userType.student) {
            UvaNavItem studentParent = UvaNavigationUtil.getStudentParentNavItem();
            shortcutHeaders.add(studentParent);
            shortcutItems.put(studentParent, UvaNavigationUtil.getStudentNavItems());
         }
         if (userType.alumnus) {
            UvaNavItem alumniParent = UvaNavigationUtil.getAlumniParentNavItem();
            shortcutHeaders.add(alumniParent);
            shortcutItems.put(alumniParent, UvaNavigationUtil.getAlumniNavItems());
         }
         if (userType.facultyOrStaff) {
            UvaNavItem facultyStaffParent = UvaNavigationUtil.getFacultyStaffParentNavItem();
            shortcutHeaders.add(facultyStaffParent);
            shortcutItems.put(facultyStaffParent, UvaNavigationUtil.getFacultyStaffNavItems());
         }

         // Copies the list so that removing items below leaves the list returned by
         // UvaNavigationUtil untouched.
         mainItems = new ArrayList<UvaNavItem>(UvaNavigationUtil.getAllNavItems());

         // Remove duplicates in the items for each shortcut grouping
         for (List<UvaNavItem> itemList : shortcutItems.values()) {
            for (UvaNavItem item : itemList) {
               // Removes the first equal item from the main list, so an item shown under a role
               // header is not listed twice.
               mainItems.remove(item);
            }
         }

      }

      @Override
      public int getGroupCount() {
         // For example, one header and five main items give 2 + 1 + 5 = 8 groups.
         return (shortcutHeaders.size() + TOP_NAV_SECTION_COUNT) + mainItems.size();
      }

      @Override
      public int getChildrenCount(int groupPosition) {
         // The test position > 1 is the same as position >= TOP_NAV_SECTION_COUNT, so only header
         // positions have children.
         if (groupPosition > 1 && groupPosition < shortcutHeaders.size() + TOP_NAV_SECTION_COUNT) {
            // For example, with two headers, position 3 maps to header index 1.
            return shortcutItems.get(shortcutHeaders.get(groupPosition - TOP_NAV_SECTION_COUNT)).size();
         }
         return 0;
      }

      @Override
      public Object getGroup(int groupPosition) {
         if (groupPosition == 0) {
            return homeItem;
         } else if (groupPosition == 1) {
            return uvaTodayItem;
         } else if (groupPosition > TOP_NAV_SECTION_COUNT-1 && groupPosition < shortcutHeaders.size() + TOP_NAV_SECTION_COUNT) {
            return shortcutHeaders.get(groupPosition - TOP_NAV_SECTION_COUNT);
         } else {
            // Subtracts the fixed rows and the headers. For example, with two headers, position 5
            // maps to mainItems index 1.
            return mainItems.get(groupPosition - shortcutHeaders.size() - TOP_NAV_SECTION_COUNT);
         }
      }

      @Override
      public Object getChild(int groupPosition, int childPosition) {
         if (groupPosition > 1 && groupPosition < shortcutHeaders.size() + TOP_NAV_SECTION_COUNT) {
            // childPosition must lie within that header's list, or get throws.
            return shortcutItems.get(shortcutHeaders.get(groupPosition - TOP_NAV_SECTION_COUNT)).get(childPosition);
         }
         return null;
      }

      @Override
      public long getGroupId(int groupPosition) {
         // Ids come from positions. They stay stable because the group layout is fixed once the
         // constructor finishes.
         return groupPosition;
      }

      @Override
      public long getChildId(int groupPosition, int childPosition) {
         // Spreads child ids by the group count. For example, with 8 groups, group 2 child 3 gets
         // 8*2+3 = 19.
         return (getGroupCount() * groupPosition) + childPosition;
      }

      @Override
      public boolean hasStableIds() {
         return true;
      }

      @Override
      public boolean isChildSelectable(int groupPosition, int childPosition) {
         return true;
      }

      /**
       * The holder is kept in the view's tag, so a recycled view skips the findViewById lookups.
       */
      @Override
      public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
         View view = convertView;
         if (view == null) {
            vh = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.nav_drawer_item, parent, false);
            vh.title = (TextView) view.findViewById(R.id.menu_title);
            vh.icon = (ImageView) view.findViewById(R.id.nav_icon);
            vh.indicator = (ImageView) view.findViewById(R.id.expanded_ind);
            view.setTag(vh);
         } else {
            vh = (ViewHolder) view.getTag();
         }
         UvaNavItem item = (UvaNavItem) getGroup(groupPosition);
         // A row is first matched by fragment class name, and the feed_name and oak_url checks
         // below then narrow the match.
         boolean selected = (item.fragmentName != null && item.fragmentName.equals(selectedFragment));

         // Handle special-case for special feeds
         if (selected && selectedFragmentArgs != null && selectedFragmentArgs.containsKey("feed_name")) {
            // If the selected feed is "a" and this row's feed is "b", the row is deselected. A row
            // without a feed_name argument keeps its match.
            String feed = selectedFragmentArgs.getString("feed_name");
            if (feed != null && item.args != null && item.args.containsKey("feed_name")) {
               selected = feed.equals(item.args.getString("feed_name"));
            }
         }
         // Applies the same narrowing by the oak_url argument after the feed check.
         if (selected && selectedFragmentArgs != null && selectedFragmentArgs.containsKey("oak_url")) {
            String url = selectedFragmentArgs.getString("oak_url");
            if (url != null && item.args != null && item.args.containsKey("oak_url")) {
               selected = url.equals(item.args.getString("oak_url"));
            }
         }

         vh.title.setText(item.titleId);

         // Set the font of the title
         vh.title.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light)));

         // Set the background depending on selected state
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Before API 16 the deprecated setBackgroundDrawable is used, because setBackground
            // does not exist there.
            view.setBackgroundDrawable(getResources().getDrawable(
                  selected ? R.drawable.menu_item_blue_background : R.drawable.menu_item_white_background));
         } else {
            view.setBackground(getResources().getDrawable(
                  selected ? R.drawable.menu_item_blue_background : R.drawable.menu_item_white_background));
         }

         // Set the title color depending on the selected state
         if (selected) {
            vh.title.setTextColor(getResources().getColor(R.color.uva_white));
         } else {
            vh.title.setTextColor(getResources().getColor(R.color.uva_blue));
         }

         // Set the icon depending on the selected state
         vh.icon.setImageDrawable(getResources().getDrawable(selected ? item.pressedIconId : item.normalIconId));

         // Only show the indicator if this is expandable
         vh.indicator.setVisibility(View.VISIBLE);
         // Only shortcut headers with a non-empty item list show the arrow, which points up when
         // the group is expanded.
         if (getChildrenCount(groupPosition) > 0) {
            vh.indicator.setVisibility(View.VISIBLE);
            vh.indicator.setImageDrawable(getResources().getDrawable(
                  isExpanded ? R.drawable.icon_expanded_arrow_up : R.drawable.icon_collapsed_arrow_down));
         } else {
            vh.indicator.setVisibility(View.GONE);
         }

         return view;
      }

      @Override
      public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
         View view = convertView;
         if (view == null) {
            vh = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.nav_drawer_item, parent, false);
            vh.title = (TextView) view.findViewById(R.id.menu_title);
            vh.icon = (ImageView) view.findViewById(R.id.nav_icon);
            vh.indicator = (ImageView) view.findViewById(R.id.expanded_ind);
            view.setTag(vh);
         } else {
            vh = (ViewHolder) view.getTag();
         }
         // Only shortcut headers reach here, because the list asks for children only where
         // getChildrenCount is above zero.
         UvaNavItem item = (UvaNavItem) getChild(groupPosition, childPosition);
         boolean selected = (item.fragmentName != null && item.fragmentName.equals(selectedFragment));

         // Handle special-case for special feeds
         if (selected && selectedFragmentArgs != null && selectedFragmentArgs.containsKey("feed_name")) {
            String feed = selectedFragmentArgs.getString("feed_name");
            if (feed != null && item.args != null && item.args.containsKey("feed_name")) {
               selected = feed.equals(item.args.getString("feed_name"));
            }
         }
         if (selected && selectedFragmentArgs != null && selectedFragmentArgs.containsKey("oak_url")) {
            String url = selectedFragmentArgs.getString("oak_url");
            if (url != null && item.args != null && item.args.containsKey("oak_url")) {
               selected = url.equals(item.args.getString("oak_url"));
            }
         }

         vh.title.setText(item.titleId);

         // Set the font of the title
         vh.title.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light)));

         // Set the background depending on position and selected state
         int bgRes = R.drawable.menu_item_blue_background;
         // The first child gets a top shadow, the last a bottom shadow and the rest plain grey,
         // while selected rows are always blue. A single child takes the top-shadow branch even
         // though it is also last.
         if (childPosition == 0) {
            bgRes = selected ? bgRes : R.drawable.menu_item_grey_bg_shadow_top;
         } else if (isLastChild) {
            bgRes = selected ? bgRes : R.drawable.menu_item_grey_bg_shadow_bottom;
         } else {
            bgRes = selected ? bgRes : R.drawable.menu_item_grey_background;
         }

         // Set the background for it
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(getResources().getDrawable(bgRes));
         } else {
            view.setBackground(getResources().getDrawable(bgRes));
         }

         // Set the title color depending on the selected state
         if (selected) {
            vh.title.setTextColor(getResources().getColor(R.color.uva_white));
         } else {
            vh.title.setTextColor(getResources().getColor(R.color.uva_blue));
         }

         // Set the icon depending on the selected state
         vh.icon.setImageDrawable(getResources().getDrawable(selected ? item.pressedIconId : item.normalIconId));

         // Children never show the expand indicator.
         vh.indicator.setVisibility(View.GONE);

         return view;
      }

      private class ViewHolder {
         public TextView title;
         public ImageView icon;
         public ImageView indicator;
      }

   }

   /**
    * Its constructor reads drawerLayout, so it must be created after ButterKnife.inject.
    */
   public class UvaDrawerToggle extends ActionBarDrawerToggle {

      private Window window;

      public UvaDrawerToggle(Activity activity) {
         super(
               activity,
               drawerLayout,
               R.drawable.ic_drawer,  /* nav drawer icon to replace 'Up' caret */
               R.string.app_name,  /* "open drawer" description */
               R.string.app_name  /* "close drawer" description */
               );
         // The window is kept so the soft keyboard can be hidden when the drawer opens.
         this.window = activity.getWindow();
      }

      /** Called when a drawer has settled in a completely open state. */
      @Override
      public void onDrawerOpened(View drawerView) {
         super.onDrawerOpened(drawerView);

         // Hides the soft keyboard through the content view's window token, and skips this if the
         // service or the view is missing.
         InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
         if (imm != null && window != null) {
            View contentView = window.getDecorView().findViewById(android.R.id.content);
            if (contentView != null) {
               imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
            }
         }

      }
   }
}
