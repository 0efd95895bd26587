/*
 * Checks the CPU topology that CpuPackage reports, suspending and waking a core, and power
 * locking, all against the folder named by the norririo.sysfs property. It reads files back
 * through RealTimeProxyTest.sysfs. The tests expect four cores in two sockets of two cores each,
 * with cores 2 and 3 isolated.
 */
package norririo;

import static norririo.RealTimeProxyTest.sysfs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import java.util.List;

import norririo.cpu.CpuCore;
import norririo.cpu.CpuPackage;
import norririo.cpu.CpuSocket;

import org.junit.Test;

public class CpuPackageTest {

  /**
   * JUnit builds a new instance for each test method, so both fields are fetched again before
   * every test.
   */
  private final CpuPackage cpuPackage = CpuPackage.getCpuPackage();
  private final List<CpuCore> cores = cpuPackage.getCpuCores();

  @Test
  public void socketsAndCores() {
    List<CpuSocket> sockets = cpuPackage.getCpuSockets();
    assertEquals(2, sockets.size());
    for (int socket = 0; socket < 2; socket++) {
      assertEquals(socket, sockets.get(socket).getID());
      // Socket s owns the cores at indexes 2s and 2s+1. For example, socket 1 gets
      // cores.subList(2, 4), which holds cores 2 and 3.
      assertEquals(cores.subList(2 * socket, 2 * socket + 2), sockets.get(socket).getCores());
      assertTrue(sockets.get(socket).isHyperThreadingEnabled());
    }
    for (int cpu = 0; cpu < 4; cpu++) {
      assertEquals(cpu, cores.get(cpu).getID());
      // Only cores 2 and 3 are isolated, which matches the {2, 3} that RealTimeProxyTest expects
      // from getIsolatedProcessors.
      assertEquals(cpu >= 2, cores.get(cpu).isIsolated());
    }
  }

  @Test
  public void suspendAndWakeup() throws Exception {
    cores.get(2).suspend();
    assertFalse(cores.get(2).isOnline());
    cores.get(2).wakeup();
    assertTrue(cores.get(2).isOnline());
    // Core 0 cannot be suspended. RealTimeProxyTest shows that setCpuState(0, offline) is refused,
    // and here the refusal must surface as a RemoteException.
    assertThrows(RemoteException.class, () -> cores.get(0).suspend());
  }

  @Test
  public void powerLock() throws Exception {
    // lockPower(1, null) raises only core 1's scaling_min_freq, and cpu0 keeps its low value.
    // lockPower(null) with no core id raises all four cores, as the loop below checks.
    cpuPackage.lockPower(1, null);
    assertEquals("1800000", sysfs("cpu1/cpufreq/scaling_min_freq"));
    assertEquals("300000", sysfs("cpu0/cpufreq/scaling_min_freq"));
    cpuPackage.unlockPower(1);
    assertEquals("300000", sysfs("cpu1/cpufreq/scaling_min_freq"));
    cpuPackage.lockPower(null);
    for (int cpu = 0; cpu < 4; cpu++) {
      assertEquals("1800000", sysfs("cpu" + cpu + "/cpufreq/scaling_min_freq"));
    }
    cpuPackage.unlockPower();
    for (int cpu = 0; cpu < 4; cpu++) {
      assertEquals("300000", sysfs("cpu" + cpu + "/cpufreq/scaling_min_freq"));
    }
  }

}
