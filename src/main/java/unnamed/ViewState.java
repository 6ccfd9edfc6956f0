package unnamed;

import android.view.View;

import java.util.ArrayList;

public class fr
{
  public View d;
  public qs<String, String> a;
  public ArrayList<View> b;
  public hf c;
  final fm e;
  
  /**
   * Keeps the outer reference and starts with empty collections.
   */
  public fr(fm paramOuter)
  {
    this.e = paramOuter;
    this.a = new qs();
    this.b = new ArrayList();
    this.c = new hf();
  }
}
