/*
 * Supplies CourseDirectoryFragment instances to Dagger's object graph and fills their injected
 * fields. attach has to run before get or injectMembers, because it resolves the three bindings
 * those methods read. get builds the fragment with its no-argument constructor and then calls
 * injectMembers. injectMembers sets the service and Gson fields, then passes the object to the
 * UvaFragment members binding so the parent class's injected fields are filled as well.
 */
package edu.virginia.android.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.api.UvaService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link edu.virginia.android.fragment.CourseDirectoryFragment}'s constructor and fields.
 */
public final class CourseDirectoryFragment$$InjectAdapter extends Binding<CourseDirectoryFragment> implements Provider<CourseDirectoryFragment>, MembersInjector<CourseDirectoryFragment> {
  /**
   * Each of these stays null until attach links it, so get and injectMembers would fail if called
   * first.
   */
  private Binding<UvaService> service;
  private Binding<Gson> gson;
  private Binding<UvaFragment> supertype;

  public CourseDirectoryFragment$$InjectAdapter() {
    // The first key is used when the fragment itself is requested, and the "members/" key is used
    // for field injection only; false means each get creates a new fragment instead of sharing
    // one.
    super("edu.virginia.android.fragment.CourseDirectoryFragment", "members/edu.virginia.android.fragment.CourseDirectoryFragment", false, CourseDirectoryFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    service = (Binding<UvaService>)linker.requestBinding("edu.virginia.android.api.UvaService", CourseDirectoryFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", CourseDirectoryFragment.class, getClass().getClassLoader());
    // Requests the superclass by its members key, so only UvaFragment's injected fields are
    // resolved, not a way to construct one.
    supertype = (Binding<UvaFragment>)linker.requestBinding("members/edu.virginia.android.fragment.UvaFragment", CourseDirectoryFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into getBindings, because they feed field
    // injection rather than constructor arguments.
    injectMembersBindings.add(service);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CourseDirectoryFragment get() {
    CourseDirectoryFragment result = new CourseDirectoryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CourseDirectoryFragment object) {
    object.service = service.get();
    object.gson = gson.get();
    // The superclass runs last, after this class's own two fields are set.
    supertype.injectMembers(object);
  }

}
