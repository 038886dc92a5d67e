/*
 * Dagger binding that builds CalendarEventDetailActivity instances and fills their injected
 * fields. attach must run first, because it resolves the Gson binding and the binding for the
 * UvaActivity fields. getDependencies reports both of those bindings as members-injection
 * dependencies. get calls the no-argument constructor and then hands off to injectMembers, which
 * sets gson and then lets the supertype binding fill the inherited fields.
 */
package edu.virginia.android.activity;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CalendarEventDetailActivity$$InjectAdapter extends Binding<CalendarEventDetailActivity>
    implements Provider<CalendarEventDetailActivity>, MembersInjector<CalendarEventDetailActivity> {
  private Binding<Gson> gson;
  private Binding<UvaActivity> supertype;

  public CalendarEventDetailActivity$$InjectAdapter() {
    super("edu.virginia.android.activity.CalendarEventDetailActivity", "members/edu.virginia.android.activity.CalendarEventDetailActivity", false, CalendarEventDetailActivity.class);
  }

  /**
   * Links to bindings of {@code Gson}.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", CalendarEventDetailActivity.class, getClass().getClassLoader());
    // The "members/" key requests field injection for UvaActivity, not a provider of new
    // UvaActivity objects.
    supertype = (Binding<UvaActivity>) linker.requestBinding("members/edu.virginia.android.activity.UvaActivity", CalendarEventDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  @Override public CalendarEventDetailActivity get() {
    CalendarEventDetailActivity result = new CalendarEventDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CalendarEventDetailActivity object) {
    object.gson = gson.get();
    // The subclass field is set first, and then the inherited UvaActivity fields are injected
    // through the linked supertype binding.
    supertype.injectMembers(object);
  }
}
