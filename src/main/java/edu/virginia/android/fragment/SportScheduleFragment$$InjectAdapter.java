package edu.virginia.android.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.Datastore;
import edu.virginia.android.api.UvaService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation for {@link SportScheduleFragment}
 */
public final class SportScheduleFragment$$InjectAdapter extends Binding<SportScheduleFragment> implements Provider<SportScheduleFragment>, MembersInjector<SportScheduleFragment> {
  private Binding<UvaService> service;
  private Binding<Datastore> datastore;
  private Binding<Gson> gson;

  public SportScheduleFragment$$InjectAdapter() {
    super("edu.virginia.android.fragment.SportScheduleFragment", "members/edu.virginia.android.fragment.SportScheduleFragment", false, edu.virginia.android.fragment.SportScheduleFragment.class);
  }

  /**
   * Requests the bindings for the fields annotated with @{@link javax.inject.Inject @Inject}.
   */
  @Override public void attach(Linker linker) {
    // Keys are fully qualified type names and must match the declared types of the @Inject fields.
    service = (Binding<UvaService>) linker.requestBinding("edu.virginia.android.api.UvaService", edu.virginia.android.fragment.SportScheduleFragment.class, getClass().getClassLoader());
    datastore = (Binding<Datastore>) linker.requestBinding("edu.virginia.android.Datastore", edu.virginia.android.fragment.SportScheduleFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", edu.virginia.android.fragment.SportScheduleFragment.class, getClass().getClassLoader());
  }

  /**
   * Adds the dependencies of this binding to {@code injectMembersBindings}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These are field injections, so they go in injectMembersBindings. getBindings stays empty
    // because construction takes no arguments.
    injectMembersBindings.add(service);
    injectMembersBindings.add(datastore);
    injectMembersBindings.add(gson);
  }

  /**
   * Creates a new {@link SportScheduleFragment} with its members injected.
   */
  @Override public SportScheduleFragment get() {
    // Uses the no-arg constructor and then fills the fields.
    SportScheduleFragment result = new SportScheduleFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the fields annotated with @{@link javax.inject.Inject @Inject} on an instance of {@link SportScheduleFragment}
   */
  @Override public void injectMembers(SportScheduleFragment object) {
    object.service = service.get();
    object.datastore = datastore.get();
    object.gson = gson.get();
  }

}
