package c.d.a.e0;

import java.io.IOException;

public final class d extends IOException {

  public static final long serialVersionUID = 1L;

  public d(String message) {
    super(message);
  }


  public d(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * The message stays null here; only the cause is recorded.
   */
  public d(Throwable cause) {
    initCause(cause);
  }
}
