/*
 * Runs the library from end to end and prints each result. It prints the processor counts and
 * isolated list that the proxy reports, and the socket and core layout. It then suspends and wakes
 * core 2, and power-locks core 1, checking the lock by reading scaling_min_freq. Next it starts a
 * FIFO thread pinned to core 1, and uses a foreign handle to retune a worker that is waiting.
 * Last, it drops root and takes it back. It indexes cores 0 to 2, so it needs at least three.
 */
package norririo;

import android.os.RemoteException;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import norririo.cpu.CpuCore;
import norririo.cpu.CpuPackage;
import norririo.cpu.CpuSocket;
import norririo.realtime.RealTimeProxy;
import norririo.root.PrivilegeElevator;
import norririo.thread.ExecutionParameters;
import norririo.thread.ForeignRealtimeThread;
import norririo.thread.RealtimeThread;
import norririo.thread.SchedulingPolicy;

/**
 * Shows how the library is called; the README's example command runs it.
 */
public class Example {

  /**
   * Reads each setting back through the thread's getters, which can throw RemoteException.
   * Affinity is mapped to a list of core ids, for example [1].
   */
  private static String describe(RealtimeThread thread) throws RemoteException {
    return "thread " + thread.getThreadId() + ": policy " + thread.getSchedulingPolicy()
        + ", priority " + thread.getSchedulingPriority() + ", nice " + thread.getNiceValue()
        + ", affinity " + thread.getAffinity().stream().map(CpuCore::getID).toList();
  }

  /**
   * Reads the file that the power lock changes. The folder comes from the norririo.sysfs property
   * when that is set, and otherwise is /sys/devices/system/cpu. trim drops the trailing newline.
   */
  private static String scalingMinFreq(int cpu) throws Exception {
    return new String(Files.readAllBytes(Paths.get(System.getProperty("norririo.sysfs",
        "/sys/devices/system/cpu"), "cpu" + cpu, "cpufreq", "scaling_min_freq"))).trim();
  }

  public static void main(String[] args) throws Exception {
    RealTimeProxy proxy = new RealTimeProxy();
    System.out.println("version " + BuildInfo.getVersion());
    System.out.println("processors: " + proxy.getConfiguredProcessors() + " configured, "
        + proxy.getAvailableProcessors() + " available");
    System.out.println("isolated: " + Arrays.toString(proxy.getIsolatedProcessors()));

    CpuPackage cpuPackage = CpuPackage.getCpuPackage();
    for (CpuSocket socket : cpuPackage.getCpuSockets()) {
      System.out.println("socket " + socket.getID() + ", hyper-threading "
          + socket.isHyperThreadingEnabled());
      for (CpuCore core : socket.getCores()) {
        System.out.println("  core " + core.getID() + ": online " + core.isOnline() + ", isolated "
            + core.isIsolated() + ", hyper-threading " + core.isHyperThreadingEnabled());
      }
    }
    CpuCore core = cpuPackage.getCpuCores().get(2);
    core.suspend();
    System.out.println("core 2 suspended: online " + core.isOnline());
    core.wakeup();
    System.out.println("core 2 woken up: online " + core.isOnline());
    System.out.println("core 1 scaling_min_freq " + scalingMinFreq(1));
    // Printing scaling_min_freq before, during and after the lock shows the minimum being raised
    // and then returned.
    cpuPackage.lockPower(1, null);
    System.out.println("core 1 power locked: scaling_min_freq " + scalingMinFreq(1));
    cpuPackage.unlockPower(1);
    System.out.println("core 1 power unlocked: scaling_min_freq " + scalingMinFreq(1));

    ExecutionParameters parameters = new ExecutionParameters();
    parameters.setSchedulingPolicy(SchedulingPolicy.FIFO);
    parameters.setSchedulingPriority(10);
    parameters.setAffinity(Collections.singletonList(cpuPackage.getCpuCores().get(1)));
    // The parameters are set before start, so describe(this) inside run() reads back FIFO,
    // priority 10 and core 1.
    RealtimeThread thread = new RealtimeThread(parameters) {
      @Override
      public void run() {
        try {
          System.out.println("real-time " + describe(this));
        } catch (RemoteException e) {
          // run() cannot throw checked exceptions, so the RemoteException is wrapped in an
          // unchecked one.
          throw new IllegalStateException(e);
        }
      }
    };
    thread.start();
    // join makes the thread's line print before the next section begins.
    thread.join();

    // The latch keeps the worker alive, so its thread id stays valid while the foreign handle
    // changes it. countDown lets run() return.
    CountDownLatch done = new CountDownLatch(1);
    RealtimeThread worker = new RealtimeThread(new ExecutionParameters()) {
      @Override
      public void run() {
        try {
          done.await();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    };
    worker.start();
    // The worker's id is read after start, and the foreign handle then acts on that thread from
    // outside.
    ForeignRealtimeThread foreign = new ForeignRealtimeThread(worker.getThreadId());
    System.out.println("foreign " + describe(foreign));
    foreign.setSchedulingPolicy(SchedulingPolicy.RR);
    foreign.setSchedulingPriority(5);
    foreign.setNiceValue(3);
    List<CpuCore> cpu0 = Collections.singletonList(cpuPackage.getCpuCores().get(0));
    foreign.setAffinity(cpu0);
    System.out.println("foreign changed " + describe(foreign));
    done.countDown();
    // Releasing the latch first lets the worker end. Without that, joining the foreign handle
    // would wait on a thread that never ends.
    foreign.join();

    // Each call prints the boolean it returns. enableRoot comes after disableRoot, so it has a
    // dropped root to take back.
    System.out.println("drop root: " + PrivilegeElevator.disableRoot());
    System.out.println("take root back: " + PrivilegeElevator.enableRoot());
  }

}
