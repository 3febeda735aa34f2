package ca.syberia.libra.serialisation;

import java.io.IOException;

/**
 * Reports a problem while serialising or deserialising, most often thrown
 * by SerialInStream while the input is read.
 */

public class SerialiseException extends IOException {
  /**
   * It extends IOException, so a catch of IOException also catches it.
   */
  public SerialiseException(String message) {
    super(message);
  }
}
