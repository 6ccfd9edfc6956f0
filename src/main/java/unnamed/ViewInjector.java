package unnamed;

import java.util.ArrayList;

/**
 * Hands views to the targets registered with it. bind registers a target with the injector made
 * current by replace; inject binds every registered target to the given views.
 */
public class ViewInjector {
    private static ViewInjector current;
    private final ArrayList<InjectionTarget> targets = new ArrayList<InjectionTarget>();

    /** Makes injector current and returns the one it replaces. */
    public static ViewInjector replace(ViewInjector injector) {
        ViewInjector previous = current;
        current = injector;
        return previous;
    }

    public static void bind(InjectionTarget target) {
        if (current != null && !current.targets.contains(target)) {
            current.targets.add(target);
        }
    }

    public void inject(ViewHost views) {
        for (InjectionTarget target : targets) {
            target.bindViews(views);
        }
    }
}
