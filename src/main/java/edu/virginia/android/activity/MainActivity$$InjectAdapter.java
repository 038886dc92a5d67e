/*
 * Binds MainActivity for dependency injection. attach asks the Linker for the UvaService and
 * Datastore bindings and for the members binding of UvaActivity, and getDependencies reports all
 * three as needed for member injection. get builds the activity with its no-argument constructor
 * and then calls injectMembers. attach must run before get or injectMembers, because the three
 * binding fields stay null until then.
 */
package edu.virginia.android.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.Datastore;
import edu.virginia.android.api.UvaService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A representation of the generated Dagger injection file.
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
   private Binding<UvaService> service;
   private Binding<Datastore> datastore;
   private Binding<UvaActivity> supertype;

   public MainActivity$$InjectAdapter() {
      // Registers both the provide key and the "members/" key for MainActivity, so this one
      // adapter answers full requests and members-only requests.
      super("edu.virginia.android.activity.MainActivity", "members/edu.virginia.android.activity.MainActivity", false, MainActivity.class);
   }

   @Override
   public void attach(Linker linker) {
      service = (Binding<UvaService>) linker.requestBinding("edu.virginia.android.api.UvaService", MainActivity.class, getClass().getClassLoader());
      datastore = (Binding<Datastore>) linker.requestBinding("edu.virginia.android.Datastore", MainActivity.class, getClass().getClassLoader());
      // The "members/" key asks only for UvaActivity's field injection, not for a way to construct
      // it.
      supertype = (Binding<UvaActivity>) linker.requestBinding("members/edu.virginia.android.activity.UvaActivity", MainActivity.class, getClass().getClassLoader(), false, true);
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      injectMembersBindings.add(service);
      injectMembersBindings.add(datastore);
      injectMembersBindings.add(supertype);
   }

   @Override
   public MainActivity get() {
      MainActivity result = new MainActivity();
      injectMembers(result);
      return result;
   }

   @Override
   public void injectMembers(MainActivity object) {
      object.service = service.get();
      object.datastore = datastore.get();
      // Goes last so that the fields UvaActivity declares are filled on the same instance.
      supertype.injectMembers(object);
   }
}
