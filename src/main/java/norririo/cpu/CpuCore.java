package norririo.cpu;

import android.os.RemoteException;

/**
 * Represents a CPU core.
 */
public class CpuCore {

  /**
   * Gets the CPU core identifier.
   * 
   * @return 0-based CPU index (the OS's CPU identifier)
   */
  public int getID() {
    throw new RuntimeException("stub");
  }
  
  /**
   * Unlike getID and isIsolated, this declares RemoteException, so callers must handle a failed
   * remote query.
   */
  public boolean isOnline() throws RemoteException {
    throw new RuntimeException("stub");
  }
  
  /**
   * Checks if the core is isolated.
   * 
   * @return true if the CPU core is isolated; otherwise, it returns false.
   */
  public boolean isIsolated() {
    throw new RuntimeException("stub");
  }
  
  /**
   * Wakes up a suspended CPU core.
   */
  public void wakeup() throws RemoteException {
    // Both wakeup and suspend declare RemoteException, so a state change can fail and callers must
    // handle it.
    throw new RuntimeException("stub");
  }
  
  /**
   * Suspends an active CPU core.
   */
  public void suspend() throws RemoteException {
    throw new RuntimeException("stub");
  }
  
  public boolean isHyperThreadingEnabled() {
    throw new RuntimeException("stub");
  }

}
