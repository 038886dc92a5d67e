package edu.virginia.android.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.api.UvaService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PeopleSearchFragment>} implementation
 * which injects fields
 * marked with {@code @Inject} annotations.
 */
public final class PeopleSearchFragment$$InjectAdapter
        extends Binding<PeopleSearchFragment>
        implements Provider<PeopleSearchFragment>, MembersInjector<PeopleSearchFragment> {

    /**
     * Resolved in attach and read in injectMembers, so they stay null until attach runs.
     */
    private Binding<UvaService> service;
    private Binding<Gson> gson;
    private Binding<UvaFragment> supertype;

    /**
     * Creates a new binding to the constructor
     * and injectable fields.
     */
    public PeopleSearchFragment$$InjectAdapter() {
        // The first key provides new instances and the "members/" key injects existing ones. The
        // false flag marks the binding as not a singleton.
        super("edu.virginia.android.fragment.PeopleSearchFragment",
                "members/edu.virginia.android.fragment.PeopleSearchFragment",
                false,
                PeopleSearchFragment.class);
    }

    /**
     * Links this binding with its dependencies.
     */
    @Override
    public void attach(Linker linker) {
    service =
                    (Binding<UvaService>) linker.requestBinding("edu.virginia.android.api.UvaService",
                            PeopleSearchFragment.class,
                            getClass().getClassLoader());
    gson =
                    (Binding<Gson>) linker.requestBinding("com.google.gson.Gson",
                            PeopleSearchFragment.class,
                            getClass().getClassLoader());
    // Requested by its "members/" key, so only UvaFragment's @Inject fields are filled and the
    // instance comes from this class.
    supertype =
                    (Binding<UvaFragment>) linker.requestBinding(
                            "members/edu.virginia.android.fragment.UvaFragment",
                            PeopleSearchFragment.class,
                            getClass().getClassLoader(), false, true);
    }

    /**
     * Adds this binding's dependencies to the given set.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        // All three go to the members set only, because construction uses the no-argument
        // constructor and needs nothing.
        injectMembersBindings.add(service);
        injectMembersBindings.add(gson);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully injected instance of
     * {@code PeopleSearchFragment}.
     *
     * @return a fully injected {@code PeopleSearchFragment}.
     */
    @Override
    public PeopleSearchFragment get() {
        PeopleSearchFragment result = new PeopleSearchFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any  {@code @Inject} annotated fields
     * in the given PeopleSearchFragment.
     *
     * @param object the PeopleSearchFragment
     *               to inject.
     */
    @Override
    public void injectMembers(PeopleSearchFragment object) {
        // service and gson are set after construction, so the constructor must not use them.
        object.service = service.get();
        object.gson = gson.get();
        supertype.injectMembers(object);
    }

}
