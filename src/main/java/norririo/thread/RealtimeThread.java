package norririo.thread;

import android.os.RemoteException;

import java.util.List;

import norririo.cpu.CpuCore;

/**
 * Controls a real-time thread.
 * <p>
 * Unlike a regular thread implementation in the Java programming language, NorriRio's real-time
 * thread does not accept a Runnable argument in its constructor. Instead, the constructor takes
 * thread-associated execution parameters in its argument. The class provides the interface for
 * starting, joining and setting up a real-time thread. It also allows to setup the CPU affinity of
 * the thread, scheduling policy, scheduling priority and other properties.
 */
public abstract class RealtimeThread {
  
  /**
   * Constructs a new RealtimeThread object.
   */
  public RealtimeThread(ExecutionParameters parameters) {
    // ForeignRealtimeThread passes null for parameters.
    throw new RuntimeException("stub");
  }
  
  public SchedulingPolicy getSchedulingPolicy() throws RemoteException {
    throw new RuntimeException("stub");
  }
  
  public void setSchedulingPolicy(SchedulingPolicy policy) throws RemoteException {
    throw new RuntimeException("stub");
  }
  
  public int getSchedulingPriority() throws RemoteException {
    throw new RuntimeException("stub");
  }
  
  public void setSchedulingPriority(int priority) throws RemoteException {
    throw new RuntimeException("stub");
  }
  
  /**
   * Returns an int, unlike the void setters for policy and priority.
   */
  public int setNiceValue(int niceValue) throws RemoteException {
    throw new RuntimeException("stub");
  }
  
  public int getNiceValue() throws RemoteException {
    throw new RuntimeException("stub");
  }
  
  /**
   * Subclasses put the thread body here instead of passing a Runnable.
   */
  public abstract void run();
  
  /**
   * Overridden by ForeignRealtimeThread, which takes its thread id in the constructor.
   */
  public int getThreadId() {
    throw new RuntimeException("stub");
  }
  
  /**
   * Get the CPU affinity settings for the real-time thread.
   * 
   * @return List&lt;CpuCore&gt; containing the CPU affinity settings for the real-time thread.
   */
  public List<CpuCore> getAffinity() throws RemoteException {
    throw new RuntimeException("stub");
  }
  
  /**
   * The affinity list uses CpuCore objects, not RealTimeProxy's int affinity.
   */
  public void setAffinity(List<CpuCore> affinity) throws RemoteException {
    throw new RuntimeException("stub");
  }
  
  /**
   * start and join declare no RemoteException, unlike the property getters and setters.
   */
  public void start() {
    throw new RuntimeException("stub");
  }

  public void join() {
    throw new RuntimeException("stub");
  }

}
