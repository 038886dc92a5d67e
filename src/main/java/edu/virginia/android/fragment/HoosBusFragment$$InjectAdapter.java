package edu.virginia.android.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.Datastore;
import edu.virginia.android.api.TransLocService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding represents a single registered binding for the type.
 */
public final class HoosBusFragment$$InjectAdapter extends Binding<HoosBusFragment> implements Provider<HoosBusFragment>, MembersInjector<HoosBusFragment> {
  private Binding<TransLocService> transLocService;
  private Binding<Datastore> datastore;
  private Binding<Gson> gson;
  private Binding<UvaFragment> supertype;

  /**
   * Creates a binding with an arbitrary key.
   */
  public HoosBusFragment$$InjectAdapter() {
    // Registers both the provide key and the "members/" key for HoosBusFragment. The false
    // argument marks the binding as not a singleton.
    super("edu.virginia.android.fragment.HoosBusFragment", "members/edu.virginia.android.fragment.HoosBusFragment", false, edu.virginia.android.fragment.HoosBusFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    transLocService = (Binding<TransLocService>)linker.requestBinding("edu.virginia.android.api.TransLocService", HoosBusFragment.class, getClass().getClassLoader());
    datastore = (Binding<Datastore>)linker.requestBinding("edu.virginia.android.Datastore", HoosBusFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", HoosBusFragment.class, getClass().getClassLoader());
    // Uses UvaFragment's members key, so only its injected fields are filled. No separate
    // UvaFragment instance is created.
    supertype = (Binding<UvaFragment>)linker.requestBinding("members/edu.virginia.android.fragment.UvaFragment", HoosBusFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Appends all dependencies of this binding to the given collection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(transLocService);
    injectMembersBindings.add(datastore);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a provisioned instance of the bound type.
   */
  @Override public HoosBusFragment get() {
    // Builds the fragment with its no-argument constructor, then fills its fields like any other
    // instance.
    HoosBusFragment result = new HoosBusFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(HoosBusFragment object) {
    // Fills this class's fields first, then hands the same object to the UvaFragment binding for
    // the inherited ones.
    object.transLocService = transLocService.get();
    object.datastore = datastore.get();
    object.gson = gson.get();
    supertype.injectMembers(object);
  }

}
