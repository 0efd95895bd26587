package norririo.cpu;

import android.os.RemoteException;

import java.util.List;

/**
 * Represents the physical CPU (i.e., the CPU package) the Android device is
 * equipped with.
 * <p>
 * The CPU package consists of CPU sockets and CPU cores, represented by the
 * CpuSocket and CpuCore classes. The CpuPackage class can be used to lock or
 * unlock the power level of the CPU cores.
 */
public class CpuPackage {
  /**
   * PowerLevel declares no constants, so null is the only value that lockPower, setPowerLevel or
   * ForeignRealtimeThread.lockPower can receive.
   */
  public enum PowerLevel {
    ;
  }

  /**
   * Gets the CPU package.
   */
  public synchronized static CpuPackage getCpuPackage() {
    // Synchronized and static, so concurrent callers are serialized on the CpuPackage class
    // object.
    throw new RuntimeException("stub");
  }

  /**
   * Returns a list of all CPU sockets.
   */
  public List<CpuSocket> getCpuSockets() {
    throw new RuntimeException("stub");
  }

  /**
   * Returns a list of all CPU cores.
   */
  public List<CpuCore> getCpuCores() {
    throw new RuntimeException("stub");
  }

  /**
   * Sets the given CPU core to the given power level.
   * 
   * @param core_id The number of the CPU core whose power level is to be adjusted.
   * @param level One of the PowerLevel enumeration members.
   */
  public void lockPower(int core_id, PowerLevel level) throws RemoteException {
    // This overload targets one core by number; lockPower(PowerLevel) applies the level to every
    // core.
    throw new RuntimeException("stub");
  }

  /**
   * Sets all the CPU cores to the given power level.
   * 
   * @param level One of the PowerLevel enumeration members.
   */
  public void lockPower(PowerLevel level) throws RemoteException {
    throw new RuntimeException("stub");
  }

  /**
   * Removes the power level lock from the given CPU core.
   * 
   * @param core_id The number of the CPU core whose power level is to be unlocked.
   */
  public void unlockPower(int core_id) throws RemoteException {
    // The two unlockPower overloads mirror the two lockPower overloads: one core by number, or all
    // cores.
    throw new RuntimeException("stub");
  }

  /**
   * Removes the power level lock from all the CPU cores.
   */
  public void unlockPower() throws RemoteException {
    throw new RuntimeException("stub");
  }

}
