package unnamed;

/**
 * Receives its views once the layout holding them is set.
 */
public interface InjectionTarget {
    void bindViews(ViewHost views);
}
