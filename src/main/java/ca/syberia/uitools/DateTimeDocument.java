/*
 * Document contract converting between entry text and a numeric time value.
 */
package ca.syberia.uitools;

import javax.swing.text.Document;

public interface DateTimeDocument
    extends Document
{
  double getTimeValue(final String text);
  String getTimeString(double time);
}
