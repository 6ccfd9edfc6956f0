package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateParser
{
  /**
   * Input needs a date, 'T', a time and a zone offset; any other text throws ParseException.
   */
  private static final SimpleDateFormat isoFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

  public static Date parse(String date) throws ParseException
  {
    return  isoFormatter.parse(date);
  }
}
