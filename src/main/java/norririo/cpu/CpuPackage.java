package norririo.cpu;

import android.os.RemoteException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.IntStream;

import norririo.realtime.RealTimeProxy;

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

  private static CpuPackage cpuPackage;

  private final RealTimeProxy proxy = new RealTimeProxy();
  private final List<CpuSocket> sockets = new ArrayList<>();
  private final List<CpuCore> cores = new ArrayList<>();

  /** Reads a CPU's topology file, or gives the missing value where the file is absent. */
  private static String readTopology(int cpu, String name, String missing) throws RemoteException {
    Path path = Paths.get(System.getProperty("norririo.sysfs", "/sys/devices/system/cpu"),
        "cpu" + cpu, "topology", name);
    try {
      return Files.exists(path) ? new String(Files.readAllBytes(path)).trim() : missing;
    } catch (IOException e) {
      throw new RemoteException("cannot read " + path + ": " + e);
    }
  }

  /** Makes a core for each configured CPU and groups the cores by socket, in id order. */
  private CpuPackage build() throws RemoteException {
    int[] isolated = proxy.getIsolatedProcessors();
    Map<Integer, CpuSocket> socketsById = new TreeMap<>();
    for (int cpu = 0; cpu < proxy.getConfiguredProcessors(); cpu++) {
      int id = cpu;
      String siblings = readTopology(cpu, "thread_siblings_list", "");
      CpuCore core = new CpuCore(proxy, cpu, IntStream.of(isolated).anyMatch(i -> i == id),
          siblings.contains(",") || siblings.contains("-"));
      cores.add(core);
      int socketId = Integer.parseInt(readTopology(cpu, "physical_package_id", "0"));
      socketsById.computeIfAbsent(socketId, CpuSocket::new).getCores().add(core);
    }
    sockets.addAll(socketsById.values());
    return this;
  }

  /**
   * Gets the CPU package.
   */
  public synchronized static CpuPackage getCpuPackage() {
    // Synchronized and static, so concurrent callers are serialized on the CpuPackage class
    // object.
    if (cpuPackage == null) {
      try {
        cpuPackage = new CpuPackage().build();
      } catch (RemoteException e) {
        throw new IllegalStateException("cannot read the CPU package", e);
      }
    }
    return cpuPackage;
  }

  /**
   * Returns a list of all CPU sockets.
   */
  public List<CpuSocket> getCpuSockets() {
    return sockets;
  }

  /**
   * Returns a list of all CPU cores.
   */
  public List<CpuCore> getCpuCores() {
    return cores;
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
    proxy.lockCpuPower(core_id);
  }

  /**
   * Sets all the CPU cores to the given power level.
   * 
   * @param level One of the PowerLevel enumeration members.
   */
  public void lockPower(PowerLevel level) throws RemoteException {
    for (CpuCore core : cores) {
      proxy.lockCpuPower(core.getID());
    }
  }

  /**
   * Removes the power level lock from the given CPU core.
   * 
   * @param core_id The number of the CPU core whose power level is to be unlocked.
   */
  public void unlockPower(int core_id) throws RemoteException {
    // The two unlockPower overloads mirror the two lockPower overloads: one core by number, or all
    // cores.
    proxy.unlockCpuPower(core_id);
  }

  /**
   * Removes the power level lock from all the CPU cores.
   */
  public void unlockPower() throws RemoteException {
    proxy.unlockCpuPower();
  }

}
