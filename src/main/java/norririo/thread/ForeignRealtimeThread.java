package norririo.thread;

import android.os.RemoteException;

import norririo.cpu.CpuPackage;

/**
 * Controls an externally maintained real-time thread.
 * <p>
 * The interface to deal with the foreign thread is realized in the same manner and
 * through the same class as the interface for ordinary (NorriRio-maintained)
 * threads.
 */
public class ForeignRealtimeThread extends RealtimeThread {

  /**
   * Constructs a new ForeignRealtimeThread object.
   * 
   * @param tid thread identifier (thread ID)
   */
  public ForeignRealtimeThread(int tid) {
    // Java requires the super call first. A foreign thread is given no ExecutionParameters, so
    // null is passed.
    super(null);
    throw new RuntimeException("stub");
  }
  
  @Override
  public int getThreadId() {
    throw new RuntimeException("stub");
  }

  /**
   * Sets the CPU power level used by the remote thread.
   * 
   * @param powerLevel one of the PowerLevel enumeration members.
   */
  public void lockPower(CpuPackage.PowerLevel powerLevel) throws RemoteException {
    // Takes no core id, while unlockPower does, so locking and unlocking are not symmetric.
    throw new RuntimeException("stub");
  }

  /**
   * Resets the CPU power level used by the remote thread.
   * 
   * @param coreId the number of the CPU core.
   */
  public void unlockPower(int coreId)  throws RemoteException {
    throw new RuntimeException("stub");
  }
  
  /**
   * start, join and run are overridden because the thread is maintained externally.
   */
  @Override
  public void start() {
    throw new RuntimeException("stub");
  }
  
  @Override
  public void join() {
    throw new RuntimeException("stub");
  }
  
  /**
   * run is abstract in RealtimeThread, so this class must override it to be instantiable.
   */
  @Override
  public void run() {
    throw new RuntimeException("stub");
  }

}
