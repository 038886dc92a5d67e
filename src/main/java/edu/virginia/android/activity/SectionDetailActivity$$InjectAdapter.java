/*
 * Builds SectionDetailActivity instances and injects them through Dagger. attach resolves bindings
 * for Gson, UvaService, Datastore and UvaActivity's member injection through the linker.
 * getDependencies lists all four so the object graph can check them. injectMembers assigns gson,
 * service and datastore, then delegates to the superclass binding on the same instance. Calling
 * get or injectMembers before attach would dereference binding fields that are still null.
 */
package edu.virginia.android.activity;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.Datastore;
import edu.virginia.android.api.UvaService;

import java.util.Set;

import javax.inject.Provider;

public final class SectionDetailActivity$$InjectAdapter extends Binding<SectionDetailActivity> implements Provider<SectionDetailActivity>, MembersInjector<SectionDetailActivity> {
  private Binding<Gson> gson;
  private Binding<UvaService> service;
  private Binding<Datastore> datastore;
  private Binding<UvaActivity> supertype;

  public SectionDetailActivity$$InjectAdapter() {
    // The first key is for providing an instance and the members/ key is for field injection;
    // false means no single shared instance is kept.
    super("edu.virginia.android.activity.SectionDetailActivity", "members/edu.virginia.android.activity.SectionDetailActivity", false, SectionDetailActivity.class);
  }

  @Override public void attach(Linker linker) {
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", SectionDetailActivity.class, getClass().getClassLoader());
    service = (Binding<UvaService>) linker.requestBinding("edu.virginia.android.api.UvaService", SectionDetailActivity.class, getClass().getClassLoader());
    datastore = (Binding<Datastore>) linker.requestBinding("edu.virginia.android.Datastore", SectionDetailActivity.class, getClass().getClassLoader());
    // Requests only UvaActivity's field injection, so its inherited fields can be filled without
    // constructing a UvaActivity.
    supertype = (Binding<UvaActivity>) linker.requestBinding("members/edu.virginia.android.activity.UvaActivity", SectionDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * get calls the no-argument constructor, so nothing goes into getBindings. Every dependency is a
   * field, so all four go into injectMembersBindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(gson);
    injectMembersBindings.add(service);
    injectMembersBindings.add(datastore);
    injectMembersBindings.add(supertype);
  }

  /**
   * Builds the activity with its no-argument constructor and then runs the same injection that is
   * applied to an existing instance.
   */
  @Override public SectionDetailActivity get() {
    SectionDetailActivity result = new SectionDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SectionDetailActivity object) {
    object.gson = gson.get();
    object.service = service.get();
    object.datastore = datastore.get();
    // Superclass fields are filled last, on the same object, after this class's three fields.
    supertype.injectMembers(object);
  }
  
}
