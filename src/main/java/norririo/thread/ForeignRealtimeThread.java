package norririo.thread;

import android.os.RemoteException;

import java.io.File;

import norririo.cpu.CpuCore;
import norririo.cpu.CpuPackage;

/**
 * Controls an externally maintained real-time thread.
 * <p>
 * The interface to deal with the foreign thread is realized in the same manner and
 * through the same class as the interface for ordinary (NorriRio-maintained)
 * threads.
 */
public class ForeignRealtimeThread extends RealtimeThread {

  private final int tid;

  /**
   * Constructs a new ForeignRealtimeThread object.
   * 
   * @param tid thread identifier (thread ID)
   */
  public ForeignRealtimeThread(int tid) {
    // Java requires the super call first. A foreign thread is given no ExecutionParameters, so
    // null is passed.
    super(null);
    this.tid = tid;
  }
  
  @Override
  public int getThreadId() {
    return tid;
  }

  /**
   * Sets the CPU power level used by the remote thread.
   * 
   * @param powerLevel one of the PowerLevel enumeration members.
   */
  public void lockPower(CpuPackage.PowerLevel powerLevel) throws RemoteException {
    // Takes no core id, while unlockPower does, so locking and unlocking are not symmetric.
    for (CpuCore core : getAffinity()) {
      CpuPackage.getCpuPackage().lockPower(core.getID(), powerLevel);
    }
  }

  /**
   * Resets the CPU power level used by the remote thread.
   * 
   * @param coreId the number of the CPU core.
   */
  public void unlockPower(int coreId)  throws RemoteException {
    CpuPackage.getCpuPackage().unlockPower(coreId);
  }
  
  /**
   * start, join and run are overridden because the thread is maintained externally.
   */
  @Override
  public void start() {
    // The thread runs elsewhere.
  }
  
  @Override
  public void join() {
    try {
      while (new File("/proc/" + tid).exists()) {
        Thread.sleep(10);
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
  
  /**
   * run is abstract in RealtimeThread, so this class must override it to be instantiable.
   */
  @Override
  public void run() {
    // The thread body runs elsewhere.
  }

}
