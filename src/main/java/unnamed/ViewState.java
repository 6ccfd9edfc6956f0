/*
 * Bundles the view data one fragment transition works with, tied to the FragmentTransitionManager
 * that made it: a view, a name map, hidden views and an epicenter, the last three created empty at
 * construction.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.view.View;

import java.util.ArrayList;

public class ViewState
{
  public View view;
  public ArrayMap<String, String> nameMap;
  public ArrayList<View> hiddenViews;
  public TransitionHelper.EpicenterView epicenter;
  final FragmentTransitionManager manager;
  
  /**
   * Keeps the outer reference and starts with empty collections.
   */
  public ViewState(FragmentTransitionManager paramOuter)
  {
    this.manager = paramOuter;
    this.nameMap = new ArrayMap();
    this.hiddenViews = new ArrayList();
    this.epicenter = new TransitionHelper.EpicenterView();
  }
}
