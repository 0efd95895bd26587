package norririo.cpu;

import android.os.RemoteException;

import norririo.Constants;
import norririo.realtime.RealTimeProxy;

/**
 * Represents a CPU core.
 */
public class CpuCore {

  private final RealTimeProxy proxy;
  private final int id;
  private final boolean isolated;
  private final boolean hyperThreading;

  CpuCore(RealTimeProxy proxy, int id, boolean isolated, boolean hyperThreading) {
    this.proxy = proxy;
    this.id = id;
    this.isolated = isolated;
    this.hyperThreading = hyperThreading;
  }

  private void setState(int state) throws RemoteException {
    if (proxy.setCpuState(id, state) != 0) {
      throw new RemoteException("cannot change the state of CPU " + id);
    }
  }

  /**
   * Gets the CPU core identifier.
   * 
   * @return 0-based CPU index (the OS's CPU identifier)
   */
  public int getID() {
    return id;
  }
  
  /**
   * Unlike getID and isIsolated, this declares RemoteException, so callers must handle a failed
   * remote query.
   */
  public boolean isOnline() throws RemoteException {
    return proxy.getCpuState(id) == Constants.CPU_STATE_ONLINE;
  }
  
  /**
   * Checks if the core is isolated.
   * 
   * @return true if the CPU core is isolated; otherwise, it returns false.
   */
  public boolean isIsolated() {
    return isolated;
  }
  
  /**
   * Wakes up a suspended CPU core.
   */
  public void wakeup() throws RemoteException {
    // Both wakeup and suspend declare RemoteException, so a state change can fail and callers must
    // handle it.
    setState(Constants.CPU_STATE_ONLINE);
  }
  
  /**
   * Suspends an active CPU core.
   */
  public void suspend() throws RemoteException {
    setState(Constants.CPU_STATE_OFFLINE);
  }
  
  public boolean isHyperThreadingEnabled() {
    return hyperThreading;
  }

}
