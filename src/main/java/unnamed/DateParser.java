package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateParser
{
  /**
   * Input needs a date, 'T', a time and an ISO 8601 zone offset ("+08:00" or "Z"); any other text
   * throws ParseException. XXX reads that offset on every Java (ZZZZZ reads it only on Android).
   */
  private static final SimpleDateFormat isoFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");

  public static Date parse(String date) throws ParseException
  {
    synchronized (isoFormatter)
    {
      return  isoFormatter.parse(date);
    }
  }
}
