/*
 * Supplies NewsFeedFragment instances and fills their five injected fields for Dagger's object
 * graph. attach must run before anything else: it asks the Linker for one binding per field, each
 * keyed by the type's full name, plus the members binding of UvaFragment. injectMembers then
 * copies each binding's get() into the matching field and passes the object on for its inherited
 * fields. get builds a fragment with the no-argument constructor and injects it. getDependencies
 * reports the same six bindings for graph checks.
 */
package edu.virginia.android.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.Datastore;
import edu.virginia.android.api.InstagramService;
import edu.virginia.android.api.NoticeService;
import edu.virginia.android.api.TransLocService;
import edu.virginia.android.api.UvaService;

import java.util.Set;

import javax.inject.Provider;

public final class NewsFeedFragment$$InjectAdapter extends Binding<NewsFeedFragment> implements Provider<NewsFeedFragment>, MembersInjector<NewsFeedFragment> {
  private Binding<Datastore> datastore;
  private Binding<UvaService> uvaService;
  private Binding<TransLocService> transLocService;
  private Binding<InstagramService> instagramService;
  private Binding<NoticeService> noticeService;
  private Binding<UvaFragment> supertype;

  public NewsFeedFragment$$InjectAdapter() {
    // The first key serves requests for the fragment itself and the "members/" key serves requests
    // to inject an existing fragment; false asks for no single shared instance.
    super("edu.virginia.android.fragment.NewsFeedFragment", "members/edu.virginia.android.fragment.NewsFeedFragment", false, NewsFeedFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    datastore = (Binding<Datastore>) linker.requestBinding("edu.virginia.android.Datastore", NewsFeedFragment.class, getClass().getClassLoader());
    uvaService = (Binding<UvaService>) linker.requestBinding("edu.virginia.android.api.UvaService", NewsFeedFragment.class, getClass().getClassLoader());
    transLocService = (Binding<TransLocService>) linker.requestBinding("edu.virginia.android.api.TransLocService", NewsFeedFragment.class, getClass().getClassLoader());
    instagramService = (Binding<InstagramService>) linker.requestBinding("edu.virginia.android.api.InstagramService", NewsFeedFragment.class, getClass().getClassLoader());
    noticeService = (Binding<NoticeService>) linker.requestBinding("edu.virginia.android.api.NoticeService", NewsFeedFragment.class, getClass().getClassLoader());
    // The "members/" key asks for the binding that injects UvaFragment's own fields into an
    // existing object, not for one that creates a UvaFragment.
    supertype = (Binding<UvaFragment>) linker.requestBinding("members/edu.virginia.android.fragment.UvaFragment", NewsFeedFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go to the members set and none to getBindings, since the constructor used by get
    // takes no arguments.
    injectMembersBindings.add(datastore);
    injectMembersBindings.add(uvaService);
    injectMembersBindings.add(transLocService);
    injectMembersBindings.add(instagramService);
    injectMembersBindings.add(noticeService);
    injectMembersBindings.add(supertype);
  }

  @Override public NewsFeedFragment get() {
    NewsFeedFragment result = new NewsFeedFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(NewsFeedFragment object) {
    // Each field gets whatever its binding's get() returns at injection time.
    object.datastore = datastore.get();
    object.uvaService = uvaService.get();
    object.transLocService = transLocService.get();
    object.instagramService = instagramService.get();
    object.noticeService = noticeService.get();
    // Inherited fields are injected after the fragment's own five.
    supertype.injectMembers(object);
  }

}
