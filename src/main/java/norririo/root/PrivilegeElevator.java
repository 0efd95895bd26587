package norririo.root;

public final class PrivilegeElevator {

  public PrivilegeElevator() {
    throw new RuntimeException("stub");
  }

  /**
   * Needs the USE_ROOT permission. Success is reported through the boolean result, with no checked
   * exception.
   */
  public static boolean enableRoot() {
    throw new RuntimeException("stub");
  }

  public static boolean disableRoot() {
    throw new RuntimeException("stub");
  }

}
