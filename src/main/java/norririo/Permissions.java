package norririo;

/**
 * Permission name strings that an app must hold before calling the guarded NorriRio APIs.
 */
public class Permissions {
  
  /**
   * \brief Getting the superuser (root) privileges
   * 
   * This permission is required to be able to successfully invoke the
   * PrivilegeElevator's enableRoot() and disableRoot() static methods that are used
   * for obtaining the superuser (root) privileges.
   */
  public final static String USE_ROOT = "norririo.permission.USE_ROOT";
  
  /**
   * \brief Utilization of the real-time processes
   * 
   * This permission is required to be able to invoke the RealTimeProxy methods that
   * pertain to the real-time processes properties (such as affinity, priority and
   * scheduling policies).
   */ 
  public final static String USE_RT_PROCESSES = "norririo.permission.USE_RT_PROCESSES";
  
  /**
   * \brief Utilization of the real-time CPU
   * 
   * This permission is required to be able to control the CPU cores, e.g. to wake up
   * or suspend them and to lock or unlock their power.
   */
  public final static String USE_RT_CPU = "norririo.permission.USE_RT_CPU";

  /**
   * Always throws; only the static permission strings above are meant to be used.
   */
  public Permissions() {
    throw new RuntimeException("stub");
  }

}
