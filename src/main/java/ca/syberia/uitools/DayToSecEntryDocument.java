package ca.syberia.uitools;

/**
 * Base document handler for times with resolution to days, hours, mins & sec.
 * It validates input and computes the corresponding time value.
 */
public class DayToSecEntryDocument
  extends TimeEntryDocument
{
  /**
   * Up to four tokens: days (3 digits, at most 366), hours at most 25, minutes at most 61, seconds
   * at most 61. Only upper bounds are checked.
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
      if (numTokens > 4)
        return false;

      if (numTokens > 0 && !checkIntArg(tokens[0], 3, 366))
        return false;

      if (numTokens > 1 && !checkIntArg(tokens[1], 2, 25))
        return false;

      if (numTokens > 2 && !checkIntArg(tokens[2], 2, 61))
        return false;

      if (numTokens > 3 && !checkIntArg(tokens[3], 2, 61))
        return false;

      return true;
    }

    catch (Exception any)
    {
      return false;
    }
  }

  /**
   * Parsing stops at the first missing or bad token, and later units stay 0. "1:2:30:15" gives
   * 86400 + 7200 + 1800 + 15 = 95415.
   */
  public double getTimeValue(String text)
  {
    int days = 0;
    int hours = 0;
    int minutes = 0;
    int seconds = 0;
    try
    {
      String[] tokens = tokenize(text);
      days = Integer.parseInt(tokens[0]);
      hours = Integer.parseInt(tokens[1]);
      minutes = Integer.parseInt(tokens[2]);
      seconds = Integer.parseInt(tokens[3]);
    }
    catch (Exception e)
    {
    }

    return 24 * 3600 * days + 3600 * hours + 60 * minutes + seconds;
  }

  /**
   * Produces a text representation of "time", with the smallest unit being seconds.
   * For zero, produces "000:00:00:00".
   *
   * @param time double the time to build a string from.
   * @return String contains ddd:hh:mm:ss
   */
  public String getTimeString(double time)
  {
    final int rounder = 10000;
    // Rounds to 1/10000 s before truncating, so 59.99999999 formats as "000:00:01:00" rather than
    // "000:00:00:59".
    final double frac = Math.round(time * rounder);
    time = frac / rounder;

    // Days, hours and minutes are clamped at 365, 24 and 60.
    int days = (int) (time / (24 * 3600));
    if (days > 365)
      days = 365;

    double timeLeft = Math.abs(time - days * (24 * 3600));
    int hours = (int) (timeLeft / 3600);
    if (hours > 24)
      hours = 24;

    timeLeft = Math.abs(timeLeft - hours * 3600);
    int minutes = (int) (timeLeft / 60);
    if (minutes > 60)
      minutes = 60;

    timeLeft = Math.abs(timeLeft - minutes * 60);
    int seconds = (int) timeLeft;

    StringBuffer sb = new StringBuffer();
    // Days are padded to three digits and the other fields to two; 95415 gives "001:02:30:15".
    if (days < 10)
    {
      sb.append("00");
    }
    else if (days < 100)
    {
      sb.append('0');
    }
    sb.append(days);

    sb.append(':');

    if (hours < 10)
    {
      sb.append('0');
    }
    sb.append(hours);

    sb.append(':');

    if (minutes < 10)
    {
      sb.append('0');
    }
    sb.append(minutes);

    sb.append(':');

    if (seconds < 10)
    {
      sb.append('0');
    }
    sb.append(seconds);

    return sb.toString();
  }
}
