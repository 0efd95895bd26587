package norririo.root;

import com.sun.jna.Library;
import com.sun.jna.Native;

public final class PrivilegeElevator {

  /** The libc calls that read the real user id and set the effective one. */
  private interface CLibrary extends Library {
    int getuid();

    int seteuid(int euid);
  }

  private static final CLibrary LIBC = Native.load("c", CLibrary.class);

  public PrivilegeElevator() {
    throw new RuntimeException("stub");
  }

  /**
   * Needs the USE_ROOT permission. Success is reported through the boolean result, with no checked
   * exception.
   */
  public static boolean enableRoot() {
    return LIBC.seteuid(0) == 0;
  }

  public static boolean disableRoot() {
    return LIBC.seteuid(LIBC.getuid()) == 0;
  }

}
