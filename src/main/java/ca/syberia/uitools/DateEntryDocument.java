package ca.syberia.uitools;

import ca.syberia.util.NmxDateFormat;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A document that validates and parses date data.
 */
public class DateEntryDocument
  extends DelimitedDocument
  implements DateTimeDocument
{
  public DateEntryDocument()
  {
    super("0123456789", "-/ ");
  }

  /**
   * An empty token counts as 0, so partly typed dates pass. Only upper bounds are checked.
   */
  protected boolean checkIntArg(String token, int maxLength, int maxVal)
  {
    if (token.length() > maxLength)
      return false;

    int val= (token.length() > 0 ? Integer.parseInt(token) : 0);
    if (val <= maxVal)
      return true;

    return false;
  }

  /**
   * Determine whether this text would be valid input.
   *
   * @param text - text string to parse
   * @return true iff the proposed text formats correctly as a date.
   */
  protected boolean isTextValid(String text)
  {
    int length = text.length();
    if (length < 1)
      return true;

    // start out ok
    if (isDelimiter(text.charAt(0)))
      return false;

    try
    {
      String[] tokens = tokenize(text);
      int numTokens = tokens.length;

      // too many args?
      if (numTokens > 3)
        return false;

      // Limits: year up to 4 digits and at most 3999, month at most 12, day at most 31. Days are
      // not checked per month, so 2021-02-31 passes.
      if (numTokens > 0 && !checkIntArg(tokens[0], 4, 3999))
        return false;

      if (numTokens > 1 && !checkIntArg(tokens[1], 2, 12))
        return false;

      if (numTokens > 2 && !checkIntArg(tokens[2], 2, 31))
        return false;

      return true;
    }

    catch (Exception any)
    {
      return false;
    }
  }

  public double getTimeValue(String text)
  {
    // Defaults give 1970-01-01. Parsing stops at the first missing or bad token and keeps earlier
    // fields, so "2021-05" gives day 1.
    int year = 1970;
    int month = 0;
    int day = 1;
    try
    {
      String[] tokens = tokenize(text);
      year = Integer.parseInt(tokens[0]);
      // Calendar months are zero-based.
      month = Integer.parseInt(tokens[1]) - 1;
      day = Integer.parseInt(tokens[2]);
    }
    catch (Exception e)
    {
    }

    // The time is computed only after the zone is set, so the fields are read as GMT midnight.
    GregorianCalendar gc = new GregorianCalendar(year, month, day);
    gc.setTimeZone(TimeZone.getTimeZone("GMT"));

    // Seconds since the epoch, truncated; 1970-01-02 gives 86400.
    return gc.getTime().getTime()/1000;
  }

  public String getTimeString(double time)
  {
    NmxDateFormat ndf = new NmxDateFormat("yyyy-MM-dd");
    return ndf.format(time);
  }
}
