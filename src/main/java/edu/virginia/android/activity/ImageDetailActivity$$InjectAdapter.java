/*
 * Supplies ImageDetailActivity instances to Dagger and fills their injected fields. attach must
 * run first: it asks the linker for the Datastore binding and for the members binding of
 * UvaActivity, and stores both in the two fields that getDependencies reports and injectMembers
 * uses. get builds a new activity and passes it through injectMembers, which sets datastore and
 * then lets the superclass binding inject its own members.
 */
package edu.virginia.android.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.Datastore;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for {@link ImageDetailActivity}; looked up by its class name.
 */
public final class ImageDetailActivity$$InjectAdapter
    extends Binding<ImageDetailActivity>
    implements Provider<ImageDetailActivity>, MembersInjector<ImageDetailActivity> {

  private Binding<Datastore> datastore;
  private Binding<UvaActivity> supertype;

  public ImageDetailActivity$$InjectAdapter() {
    super("edu.virginia.android.activity.ImageDetailActivity",
    "members/edu.virginia.android.activity.ImageDetailActivity", false, 
       ImageDetailActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    datastore = (Binding<Datastore>) linker.requestBinding("edu.virginia.android.Datastore",
      ImageDetailActivity.class, getClass().getClassLoader());
    // Requested by members key because only UvaActivity's injected fields are needed here, not an
    // instance of it.
    supertype = (Binding<UvaActivity>) linker.requestBinding(
        "members/edu.virginia.android.activity.UvaActivity", ImageDetailActivity.class,
        getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(datastore);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ImageDetailActivity get() {
    ImageDetailActivity result = new ImageDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ImageDetailActivity object) {
    object.datastore = datastore.get();
    supertype.injectMembers(object);
  }

}
