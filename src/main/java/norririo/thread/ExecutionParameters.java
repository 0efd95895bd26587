package norririo.thread;

import java.util.List;

import norririo.cpu.CpuCore;
import norririo.cpu.CpuPackage;

/**
 * The ExecutionParameters class unifies a number of properties concerning the
 * execution of a thread.
 */
public class ExecutionParameters {

  public ExecutionParameters() {
    throw new RuntimeException("stub");
  }
  
  /**
   * None of these setters declare RemoteException, unlike their RealtimeThread counterparts.
   */
  public void setSchedulingPolicy(SchedulingPolicy policy) {
    throw new RuntimeException("stub");
  }
  
  public SchedulingPolicy getSchedulingPolicy() {
    throw new RuntimeException("stub");
  }
  
  public void setNiceValue(int niceValue) {
    throw new RuntimeException("stub");
  }
  
  public int getNiceValue() {
    throw new RuntimeException("stub");
  }
  
  /**
   * PowerLevel has no constants, so only null can be passed here.
   */
  public void setPowerLevel(CpuPackage.PowerLevel level) {
    throw new RuntimeException("stub");
  }
  
  public CpuPackage.PowerLevel getPowerLevel() {
    throw new RuntimeException("stub");
  }
  
  public void setSchedulingPriority(int priority) {
    throw new RuntimeException("stub");
  }
  
  public int getSchedulingPriority() {
    throw new RuntimeException("stub");
  }
  
  /**
   * Affinity is held as a list of CpuCore objects, not as the int used by
   * RealTimeProxy.setAffinity.
   */
  public void setAffinity(List<CpuCore> affinity) {
    throw new RuntimeException("stub");
  } 
  
  public List<CpuCore> getAffinity() {
    throw new RuntimeException("stub");
  }

}
