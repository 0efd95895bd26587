package norririo.thread;

/**
 * No constants are declared, so no instance exists on which getValue could be called.
 */
public enum SchedulingPolicy {
  ;

  public int getValue() {
    throw new RuntimeException("stub");
  }

  public static SchedulingPolicy getEnum(int value) {
    throw new RuntimeException("stub");
  }

}
