/*
 * Checks RealTimeProxy against the folder named by the norririo.sysfs system property and against
 * live threads of this JVM. The helpers read files from that folder and find a thread's kernel id
 * through /proc/thread-self. They also start idle daemon threads that the per-thread calls can
 * target by id. The setters return 0 on success and -1 when refused.
 */
package norririo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.RemoteException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;

import norririo.realtime.RealTimeProxy;

import org.junit.Test;

public class RealTimeProxyTest {

  /**
   * This is read once when the class loads. The isolated-processors test changes the property and
   * restores this value, so the other tests see the original folder.
   */
  static final String SYSFS = System.getProperty("norririo.sysfs");

  private final RealTimeProxy proxy = new RealTimeProxy();

  /** Reads a file of the copied stand-in folder. */
  static String sysfs(String path) throws Exception {
    return new String(Files.readAllBytes(Paths.get(SYSFS, path))).trim();
  }

  /**
   * /proc/thread-self links to /proc/<pid>/task/<tid>, so the last path element is the calling
   * thread's tid.
   */
  static int threadId() throws Exception {
    return Integer.parseInt(Files.readSymbolicLink(Paths.get("/proc/thread-self")).getFileName()
        .toString());
  }

  /** Starts a daemon thread that idles for a minute and gives its kernel thread id. */
  static int idleThread() throws Exception {
    // The future hands the tid from the new thread to the caller, and get blocks until threadId
    // has run there. Making the thread a daemon lets the JVM exit before its minute is up.
    CompletableFuture<Integer> tid = new CompletableFuture<>();
    Thread thread = new Thread(() -> {
      try {
        tid.complete(threadId());
        Thread.sleep(60_000);
      } catch (Exception e) {
        tid.completeExceptionally(e);
      }
    });
    thread.setDaemon(true);
    thread.start();
    return tid.get();
  }

  @Test
  public void version() throws Exception {
    assertEquals(1, proxy.getVersion());
    assertEquals(1, BuildInfo.getVersion());
  }

  @Test
  public void processorCounts() throws Exception {
    assertEquals(4, proxy.getConfiguredProcessors());
    assertEquals(3, proxy.getAvailableProcessors());
  }

  @Test
  public void isolatedProcessorsInTheKernelListForm() throws Exception {
    assertArrayEquals(new int[] {2, 3}, proxy.getIsolatedProcessors());
    Path dir = Files.createTempDirectory("sysfs");
    // New proxies are built after the property changes. The finally block restores the original
    // path so later tests read the usual folder.
    System.setProperty("norririo.sysfs", dir.toString());
    try {
      // The file uses the kernel list form, in which 2-4 expands to 2, 3 and 4, giving {0, 2, 3,
      // 4, 7}. A file holding only a newline gives an empty array.
      Files.write(dir.resolve("isolated"), "0,2-4,7\n".getBytes());
      assertArrayEquals(new int[] {0, 2, 3, 4, 7}, new RealTimeProxy().getIsolatedProcessors());
      Files.write(dir.resolve("isolated"), "\n".getBytes());
      assertArrayEquals(new int[0], new RealTimeProxy().getIsolatedProcessors());
    } finally {
      System.setProperty("norririo.sysfs", SYSFS);
    }
  }

  @Test
  public void cpuState() throws Exception {
    assertEquals(Constants.CPU_STATE_OFFLINE, proxy.getCpuState(3));
    // cpu2 is put back online at the end, so the other tests still see it online.
    assertEquals(0, proxy.setCpuState(2, Constants.CPU_STATE_OFFLINE));
    assertEquals(Constants.CPU_STATE_OFFLINE, proxy.getCpuState(2));
    assertEquals(0, proxy.setCpuState(2, Constants.CPU_STATE_ONLINE));
    assertEquals(Constants.CPU_STATE_ONLINE, proxy.getCpuState(2));
  }

  @Test
  public void cpuWithoutOnlineFileOrFolder() throws Exception {
    assertEquals(Constants.CPU_STATE_ONLINE, proxy.getCpuState(0));
    // cpu0 reads as online but refuses to go offline, returning -1. cpu9, which has no folder,
    // throws RemoteException instead of returning a state.
    assertEquals(-1, proxy.setCpuState(0, Constants.CPU_STATE_OFFLINE));
    assertThrows(RemoteException.class, () -> proxy.getCpuState(9));
  }

  @Test
  public void powerLock() throws Exception {
    proxy.lockCpuPower(1);
    // Locking copies cpuinfo_max_freq into scaling_min_freq, and unlocking copies cpuinfo_min_freq
    // back.
    assertEquals(sysfs("cpu1/cpufreq/cpuinfo_max_freq"), sysfs("cpu1/cpufreq/scaling_min_freq"));
    proxy.unlockCpuPower(1);
    assertEquals(sysfs("cpu1/cpufreq/cpuinfo_min_freq"), sysfs("cpu1/cpufreq/scaling_min_freq"));
    // Only cpus 0 to 3 are configured, so 4 is rejected with IllegalArgumentException rather than
    // a -1 return.
    assertThrows(IllegalArgumentException.class, () -> proxy.lockCpuPower(4));
  }

  @Test
  public void niceValue() throws Exception {
    int tid = idleThread();
    assertEquals(0, proxy.setNiceValue(tid, 5));
    assertEquals(5, proxy.getNiceValue(tid));
  }

  @Test
  public void priorityAndSchedulingPolicy() throws Exception {
    int tid = idleThread();
    // Priority 20 is refused while the thread is under the normal policy. After the switch to FIFO
    // the priority starts at THREAD_MIN_PRIORITY and can then be set to 20. It keeps 20 across a
    // switch to RR, and drops back to 0 under NORMAL.
    assertEquals(-1, proxy.setPriority(tid, 20));
    assertEquals(0, proxy.setSchedulingPolicy(tid, Constants.SCHED_POLICY_FIFO));
    assertEquals(Constants.SCHED_POLICY_FIFO, proxy.getSchedulingPolicy(tid));
    assertEquals(Constants.THREAD_MIN_PRIORITY, proxy.getPriority(tid));
    assertEquals(0, proxy.setPriority(tid, 20));
    assertEquals(20, proxy.getPriority(tid));
    assertEquals(0, proxy.setSchedulingPolicy(tid, Constants.SCHED_POLICY_RR));
    assertEquals(20, proxy.getPriority(tid));
    assertEquals(0, proxy.setSchedulingPolicy(tid, Constants.SCHED_POLICY_NORMAL));
    assertEquals(0, proxy.getPriority(tid));
  }

  @Test
  public void affinity() throws Exception {
    int tid = idleThread();
    // The value that is set is read back unchanged.
    assertEquals(0, proxy.setAffinity(tid, 2));
    assertEquals(2, proxy.getAffinity(tid));
  }

  @Test
  public void overloadsWithoutPidActOnTheCallingThread() throws Exception {
    // The task runs on a new thread, so the setters without a pid change that thread and not the
    // JUnit thread. Each value is read both by tid and through the getters without a pid, and the
    // two must agree. The expected 2 is the value RR reads back as.
    FutureTask<int[]> task = new FutureTask<>(() -> {
      int tid = threadId();
      proxy.setNiceValue(6);
      proxy.setSchedulingPolicy(Constants.SCHED_POLICY_RR);
      proxy.setPriority(7);
      proxy.setAffinity(1);
      return new int[] {proxy.getNiceValue(tid), proxy.getSchedulingPolicy(tid),
          proxy.getPriority(tid), proxy.getAffinity(tid), proxy.getNiceValue(),
          proxy.getSchedulingPolicy(), proxy.getPriority(), proxy.getAffinity()};
    });
    new Thread(task).start();
    assertArrayEquals(new int[] {6, 2, 7, 1, 6, 2, 7, 1}, task.get());
  }

}
