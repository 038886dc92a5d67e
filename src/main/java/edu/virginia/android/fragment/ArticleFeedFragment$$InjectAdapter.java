/*
 * Dagger binding that builds ArticleFeedFragment instances and fills their injected fields. attach
 * must run first to resolve the bindings for UvaService, Gson and the UvaFragment members.
 * getDependencies reports them to the graph. injectMembers then copies the provided values into
 * the fragment's fields and delegates to the supertype binding so inherited fields are filled too.
 */
package edu.virginia.android.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.api.UvaService;

import java.util.Set;

import javax.inject.Provider;

public final class ArticleFeedFragment$$InjectAdapter extends Binding<ArticleFeedFragment>
    implements Provider<ArticleFeedFragment>, MembersInjector<ArticleFeedFragment>
{
  private Binding<UvaService> service;
  private Binding<Gson> gson;
  private Binding<UvaFragment> supertype;

  public ArticleFeedFragment$$InjectAdapter()
  {
    // The provide key and members key identify this binding in the graph; false marks it as not a
    // singleton, so each get builds a new fragment.
    super("edu.virginia.android.fragment.ArticleFeedFragment", "members/edu.virginia.android.fragment.ArticleFeedFragment", false,
        edu.virginia.android.fragment.ArticleFeedFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker)
  {
    service = (Binding<UvaService>) linker.requestBinding("edu.virginia.android.api.UvaService", edu.virginia.android.fragment.ArticleFeedFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", edu.virginia.android.fragment.ArticleFeedFragment.class, getClass().getClassLoader());
    // Requests only UvaFragment's members injection, not its construction; the false flag does not
    // require UvaFragment to have injectable members.
    supertype = (Binding<UvaFragment>) linker.requestBinding("members/edu.virginia.android.fragment.UvaFragment", edu.virginia.android.fragment.ArticleFeedFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // All three go into the members set because they are used only for field injection, not for
    // construction.
    injectMembersBindings.add(service);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance by creating and injecting it.
   */
  @Override public ArticleFeedFragment get()
  {
    edu.virginia.android.fragment.ArticleFeedFragment result = new edu.virginia.android.fragment.ArticleFeedFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of {@code edu.virginia.android.fragment.ArticleFeedFragment}. The bindings have already been linked, so
   * this method can access fields and methods directly.
   */
  @Override public void injectMembers(edu.virginia.android.fragment.ArticleFeedFragment object)
  {
    object.service = service.get();
    object.gson = gson.get();
    // Runs after this class's own fields are set, so the parent class's injected fields are filled
    // last.
    supertype.injectMembers(object);
  }

}
