package norririo;

public class Constants {
  
  // the range of valid NorriRio thread priority values
  public static final int THREAD_MIN_PRIORITY = 1;
  /**
   * The priority range is given by these two constants.
   */
  public static final int THREAD_MAX_PRIORITY = 99;
  
  // scheduling policies constants
  public static final int SCHED_POLICY_NORMAL = 0;
  public static final int SCHED_POLICY_FIFO = 1;
  public static final int SCHED_POLICY_RR = 2;
  
  /*
   * CPU core states constants
   */
  public static final int CPU_STATE_OFFLINE = 0;
  public static final int CPU_STATE_ONLINE = 1;

  /**
   * Always throws; the class only holds static constants and is never instantiated.
   */
  public Constants() {
    throw new RuntimeException("stub");
  }

}
