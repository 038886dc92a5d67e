/*
 * Dagger binding for CourseListActivity that can both create an instance and fill in the fields of
 * an existing one. attach must run first, because it asks the Linker for the bindings of
 * UvaService, Gson, Datastore and UvaActivity's members. Only after that can get or injectMembers
 * read those bindings. getDependencies reports all four as member-injection dependencies and none
 * as constructor dependencies, since the activity is built with its no-argument constructor.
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

public final class CourseListActivity$$InjectAdapter extends Binding<CourseListActivity> implements Provider<CourseListActivity>, MembersInjector<CourseListActivity> {
  private Binding<UvaService> service;
  private Binding<Gson> gson;
  private Binding<Datastore> datastore;
  private Binding<UvaActivity> supertype;

  /**
   * The first key is used to provide instances and the second to inject members; false marks the
   * binding as not a singleton.
   */
  public CourseListActivity$$InjectAdapter() {
    super("edu.virginia.android.activity.CourseListActivity", "members/edu.virginia.android.activity.CourseListActivity", false, CourseListActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    service = (Binding<UvaService>)linker.requestBinding("edu.virginia.android.api.UvaService", CourseListActivity.class, getClass().getClassLoader());
    gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", CourseListActivity.class, getClass().getClassLoader());
    datastore = (Binding<Datastore>)linker.requestBinding("edu.virginia.android.Datastore", CourseListActivity.class, getClass().getClassLoader());
    supertype = (Binding<UvaActivity>)linker.requestBinding("members/edu.virginia.android.activity.UvaActivity", CourseListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(service);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(datastore);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CourseListActivity get() {
    // Construction needs nothing injected; every dependency arrives through injectMembers on the
    // next line.
    CourseListActivity result = new CourseListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CourseListActivity object) {
    object.service = service.get();
    object.gson = gson.get();
    object.datastore = datastore.get();
    // Delegating to the UvaActivity members binding lets the superclass's own injected fields be
    // set on the same object.
    supertype.injectMembers(object);
  }

}
