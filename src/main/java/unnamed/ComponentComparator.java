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
   * Orders by update time descending (later first), then by name ascending ignoring case. Names equal ignoring case
   * are ordered case-sensitively in reverse, e.g. "b" before "B".
   */
  @Override
  public int compare(Component paramComponent1, Component paramComponent2)
  {
    if (paramComponent2.getLastUpdatedTime().compareToIgnoreCase(paramComponent1.getLastUpdatedTime()) == 0)
    {
      if (paramComponent1.getComponentName().compareToIgnoreCase(paramComponent2.getComponentName()) == 0) {
        return paramComponent2.getComponentName().compareTo(paramComponent1.getComponentName());
      }
      return paramComponent1.getComponentName().compareToIgnoreCase(paramComponent2.getComponentName());
    }
    return paramComponent2.getLastUpdatedTime().compareToIgnoreCase(paramComponent1.getLastUpdatedTime());
  }
}
