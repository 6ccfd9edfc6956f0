package unnamed;

import com.telvetor.zdrive.NASFileInfoActivity;
import com.telvetor.zdrive.db.model.Component;

import java.util.Comparator;

public class ComponentComparator
  implements Comparator<Component>
{
  final NASFileInfoActivity activity;
  
  public ComponentComparator(NASFileInfoActivity paramNASFileInfoActivity)
  {
    this.activity = paramNASFileInfoActivity;
  }
  
  /**
   * Orders by category descending, then by name ascending ignoring case. Names equal ignoring case
   * are ordered case-sensitively in reverse, e.g. "b" before "B".
   */
  @Override
  public int compare(Component paramComponent1, Component paramComponent2)
  {
    if (paramComponent2.getCategory().compareToIgnoreCase(paramComponent1.getCategory()) == 0)
    {
      if (paramComponent1.getName().compareToIgnoreCase(paramComponent2.getName()) == 0) {
        return paramComponent2.getName().compareTo(paramComponent1.getName());
      }
      return paramComponent1.getName().compareToIgnoreCase(paramComponent2.getName());
    }
    return paramComponent2.getCategory().compareToIgnoreCase(paramComponent1.getCategory());
  }
}
