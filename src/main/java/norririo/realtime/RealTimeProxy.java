package norririo.realtime;

import android.os.RemoteException;

/**
 * Final, so it cannot be subclassed.
 */
public final class RealTimeProxy {

  public RealTimeProxy() {
    throw new RuntimeException("stub");
  }

  /**
   * Instance method here, while BuildInfo exposes a static getVersion of the same long type.
   */
  public long getVersion() throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int getConfiguredProcessors() throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int getAvailableProcessors() throws RemoteException {
    throw new RuntimeException("stub");
  }

  /**
   * Isolated processors are returned as an int array of indices, not as CpuCore objects.
   */
  public int[] getIsolatedProcessors() throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int getCpuState(int cpu) throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int setCpuState(int cpu, int state) throws RemoteException {
    throw new RuntimeException("stub");
  }

  /**
   * Locks the power of the target CPU core.
   * 
   * @param processor The ordinal number of the CPU core (starting from zero).
   * @throws java.lang.IllegalArgumentException if the processor number is invalid.
   */
  public void lockCpuPower(int processor) throws IllegalArgumentException, RemoteException {
    // IllegalArgumentException is unchecked, so listing it in the throws clause only documents it.
    // Callers must still handle RemoteException.
    throw new RuntimeException("stub");
  }

  /**
   * Removes the CPU power lock.
   */
  public void unlockCpuPower() throws RemoteException {
    // Takes no processor number, unlike lockCpuPower.
    throw new RuntimeException("stub");
  }

  public int getNiceValue() throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int getNiceValue(int pid) throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int setNiceValue(int nice) throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int setNiceValue(int pid, int nice) throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int getPriority() throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int getPriority(int pid) throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int setPriority(int priority) throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int setPriority(int pid, int priority) throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int getSchedulingPolicy() throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int getSchedulingPolicy(int pid) throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int setSchedulingPolicy(int policy) throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int setSchedulingPolicy(int pid, int policy) throws RemoteException {
    throw new RuntimeException("stub");
  }

  /**
   * Affinity is a plain int here, while RealtimeThread and ExecutionParameters use List<CpuCore>.
   */
  public int getAffinity() throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int getAffinity(int pid) throws RemoteException {
    throw new RuntimeException("stub");
  }

  public int setAffinity(int affinity) throws RemoteException {
    throw new RuntimeException("stub");
  }

  /**
   * Setters here return an int, while the RealtimeThread setters for policy and priority return
   * void.
   */
  public int setAffinity(int pid, int affinity) throws RemoteException {
    throw new RuntimeException("stub");
  }

}
