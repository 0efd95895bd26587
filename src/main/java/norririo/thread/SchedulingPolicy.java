/*
 * Maps the three policies to the numbers passed to and read from the scheduler.
 */
package norririo.thread;

import norririo.Constants;

/**
 * The scheduling policies, each with the value of its Constants.SCHED_POLICY_* constant.
 */
public enum SchedulingPolicy {
  NORMAL(Constants.SCHED_POLICY_NORMAL),
  FIFO(Constants.SCHED_POLICY_FIFO),
  RR(Constants.SCHED_POLICY_RR);

  private final int value;

  SchedulingPolicy(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Linear search by number; any other value, such as -1 from a failed read, gives null.
   */
  public static SchedulingPolicy getEnum(int value) {
    for (SchedulingPolicy policy : values()) {
      if (policy.value == value) {
        return policy;
      }
    }
    return null;
  }

}
