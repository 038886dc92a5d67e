/*
 * Supplies and fills PersonDetailActivity through Dagger. attach looks up bindings for Gson,
 * Datastore and UvaActivity's member injection through the linker, and getDependencies reports all
 * three. injectMembers copies a resolved Gson and Datastore into the activity's fields, then hands
 * the same instance to the superclass binding. attach must run before get or injectMembers,
 * because the three binding fields stay null until then.
 */
package edu.virginia.android.activity;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.Datastore;

import java.util.Set;

import javax.inject.Provider;

public final class PersonDetailActivity$$InjectAdapter extends Binding<PersonDetailActivity> implements Provider<PersonDetailActivity>, MembersInjector<PersonDetailActivity> {
  private Binding<Gson> gson;
  private Binding<Datastore> datastore;
  private Binding<UvaActivity> supertype;

  public PersonDetailActivity$$InjectAdapter() {
    // The plain class name is the key for providing an instance, and the members/ key is the key
    // for injecting fields into an existing one. false means no single shared instance is kept.
    super("edu.virginia.android.activity.PersonDetailActivity", "members/edu.virginia.android.activity.PersonDetailActivity", false, PersonDetailActivity.class);
  }

  @Override public void attach(Linker linker) {
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", PersonDetailActivity.class, getClass().getClassLoader());
    datastore = (Binding<Datastore>) linker.requestBinding("edu.virginia.android.Datastore", PersonDetailActivity.class, getClass().getClassLoader());
    // The members/ prefix asks only for UvaActivity's field injection, not for a way to construct
    // a UvaActivity.
    supertype = (Binding<UvaActivity>) linker.requestBinding("members/edu.virginia.android.activity.UvaActivity", PersonDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(gson);
    injectMembersBindings.add(datastore);
    injectMembersBindings.add(supertype);
  }

  @Override public PersonDetailActivity get() {
    PersonDetailActivity result = new PersonDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PersonDetailActivity object) {
    object.gson = gson.get();
    object.datastore = datastore.get();
    // Runs after this class's own fields are set, so the inherited injected fields end up on the
    // same object.
    supertype.injectMembers(object);
  }
  
}
