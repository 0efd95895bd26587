/*
 * Holds the settings that RealtimeThread.start applies to its new thread, through plain get and
 * set pairs with no checks. Defaults are the NORMAL policy, priority and nice value 0, and a null
 * power level and affinity.
 */
package norririo.thread;

import java.util.List;

import norririo.cpu.CpuCore;
import norririo.cpu.CpuPackage;

/**
 * The ExecutionParameters class unifies a number of properties concerning the
 * execution of a thread.
 */
public class ExecutionParameters {

  private SchedulingPolicy policy = SchedulingPolicy.NORMAL;
  /**
   * start applies this only when the policy is not NORMAL.
   */
  private int priority;
  private int niceValue;
  private CpuPackage.PowerLevel level;
  /**
   * A null list makes start leave the thread's affinity unchanged.
   */
  private List<CpuCore> affinity;

  public ExecutionParameters() {
  }
  
  public void setSchedulingPolicy(SchedulingPolicy policy) {
    this.policy = policy;
  }
  
  public SchedulingPolicy getSchedulingPolicy() {
    return policy;
  }
  
  public void setNiceValue(int niceValue) {
    this.niceValue = niceValue;
  }
  
  public int getNiceValue() {
    return niceValue;
  }
  
  public void setPowerLevel(CpuPackage.PowerLevel level) {
    this.level = level;
  }
  
  public CpuPackage.PowerLevel getPowerLevel() {
    return level;
  }
  
  public void setSchedulingPriority(int priority) {
    this.priority = priority;
  }
  
  public int getSchedulingPriority() {
    return priority;
  }
  
  public void setAffinity(List<CpuCore> affinity) {
    this.affinity = affinity;
  } 
  
  public List<CpuCore> getAffinity() {
    return affinity;
  }

}
