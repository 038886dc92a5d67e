package edu.virginia.android.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import edu.virginia.android.Datastore;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<NewsFeedSettingsFragment>} implementation
 * which injects fields
 * marked with {@code @Inject} annotations.
 */
public final class NewsFeedSettingsFragment$$InjectAdapter
        extends Binding<NewsFeedSettingsFragment>
        implements Provider<NewsFeedSettingsFragment>, MembersInjector<NewsFeedSettingsFragment> {

    private Binding<Datastore> datastore;
    private Binding<UvaFragment> supertype;

    /**
     * Creates a new binding to the constructor
     * and injectable fields.
     */
    public NewsFeedSettingsFragment$$InjectAdapter() {
        // The first key provides new instances and the "members/" key injects existing ones. The
        // false flag marks the binding as not a singleton.
        super("edu.virginia.android.fragment.NewsFeedSettingsFragment",
                "members/edu.virginia.android.fragment.NewsFeedSettingsFragment",
                false,
                NewsFeedSettingsFragment.class);
    }

    /**
     * Links this binding with its dependencies.
     */
    @Override
    public void attach(Linker linker) {
    datastore =
                    (Binding<Datastore>) linker.requestBinding("edu.virginia.android.Datastore",
                            NewsFeedSettingsFragment.class,
                            getClass().getClassLoader());
    // Requested by its "members/" key, so only UvaFragment's @Inject fields are filled and the
    // instance itself comes from this class.
    supertype =
                    (Binding<UvaFragment>) linker.requestBinding(
                            "members/edu.virginia.android.fragment.UvaFragment",
                            NewsFeedSettingsFragment.class,
                            getClass().getClassLoader(), false, true);
    }

    /**
     * Adds this binding's dependencies to the given set.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        // Both go to the members set only, because instances are built with the no-argument
        // constructor and need nothing at construction time.
        injectMembersBindings.add(datastore);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully injected instance of
     * {@code NewsFeedSettingsFragment}.
     *
     * @return a fully injected {@code NewsFeedSettingsFragment}.
     */
    @Override
    public NewsFeedSettingsFragment get() {
        // Plain construction followed by field injection.
        NewsFeedSettingsFragment result = new NewsFeedSettingsFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any  {@code @Inject} annotated fields
     * in the given NewsFeedSettingsFragment.
     *
     * @param object the NewsFeedSettingsFragment
     *               to inject.
     */
    @Override
    public void injectMembers(NewsFeedSettingsFragment object) {
        // attach must have run first, otherwise these bindings are null. The fragment's own fields
        // are set before the superclass's.
        object.datastore = datastore.get();
        supertype.injectMembers(object);
    }

}
