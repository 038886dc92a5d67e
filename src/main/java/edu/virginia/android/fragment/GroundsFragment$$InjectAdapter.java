/*
 * Supplies GroundsFragment instances to Dagger and fills their injected fields. attach asks the
 * linker for bindings of Datastore, Gson, InstagramService, UvaService and the members of
 * UvaFragment. getDependencies reports all five as member-injection dependencies so the graph can
 * check them. get builds a fragment with the no-argument constructor and passes it to
 * injectMembers. attach must run before get or injectMembers, because the binding fields stay null
 * until it does.
 */
package edu.virginia.android.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.Datastore;
import edu.virginia.android.api.InstagramService;
import edu.virginia.android.api.UvaService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link GroundsFragment}
 */
public final class GroundsFragment$$InjectAdapter extends Binding<GroundsFragment> implements Provider<GroundsFragment>, MembersInjector<GroundsFragment> {
  private Binding<Datastore> mDatastore;
  private Binding<Gson> gson;
  private Binding<InstagramService> instagramService;
  private Binding<UvaService> uvaService;
  private Binding<UvaFragment> supertype;

  public GroundsFragment$$InjectAdapter() {
    // The first key is used when providing a fragment and the second when injecting members into
    // an existing one; false marks the binding as non-singleton, so each get() builds a new
    // fragment.
    super("edu.virginia.android.fragment.GroundsFragment", "members/edu.virginia.android.fragment.GroundsFragment", false, GroundsFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mDatastore = (Binding<Datastore>)linker.requestBinding("edu.virginia.android.Datastore", GroundsFragment.class,
        getClass().getClassLoader());
    gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", GroundsFragment.class,
        getClass().getClassLoader());
    instagramService = (Binding<InstagramService>)linker.requestBinding("edu.virginia.android.api.InstagramService", GroundsFragment.class,
        getClass().getClassLoader());
    uvaService = (Binding<UvaService>)linker.requestBinding("edu.virginia.android.api.UvaService", GroundsFragment.class,
        getClass().getClassLoader());
    // This members binding fills the fields GroundsFragment inherits from UvaFragment; the two
    // trailing flags let it link even when that superclass declares no injected fields of its own.
    supertype = (Binding<UvaFragment>)linker.requestBinding("members/edu.virginia.android.fragment.UvaFragment", GroundsFragment.class,
        getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the member-injection set and none into the get set, because the
    // fragment's constructor takes no arguments.
    injectMembersBindings.add(mDatastore);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(instagramService);
    injectMembersBindings.add(uvaService);
    injectMembersBindings.add(supertype);
  }

  @Override public GroundsFragment get() {
    GroundsFragment result = new GroundsFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(GroundsFragment object) {
    object.mDatastore = mDatastore.get();
    object.gson = gson.get();
    object.instagramService = instagramService.get();
    object.uvaService = uvaService.get();
    // Superclass fields are filled after this class's own four fields.
    supertype.injectMembers(object);
  }

}
