package unnamed;

/**
 * A pager whose pages each have an icon: the number of pages and each page's icon.
 */
public interface PagerDataSource {
    int getIconResId(int position);

    int getCount();
}
