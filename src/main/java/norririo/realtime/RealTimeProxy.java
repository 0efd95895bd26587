/*
 * Gives the CPU and scheduling controls by two routes. CPU count, state, isolation and frequency
 * floors are read and written as text files under a sysfs CPU folder. Nice value, priority, policy
 * and affinity go to libc through JNA. Each pid method has an overload passing 0, which the kernel
 * reads as the caller. Sysfs failures throw RemoteException, except in setCpuState, which returns
 * -1. The libc-backed methods return the call's result, or -1 when a read through an array fails.
 */
package norririo.realtime;

import android.os.RemoteException;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import norririo.Constants;

public final class RealTimeProxy {

  /** The libc calls through which the machine's kernel does the scheduling work. */
  private interface CLibrary extends Library {
    int getpriority(int which, int who);

    int setpriority(int which, int who, int prio);

    int sched_getscheduler(int pid);

    /**
     * The int array stands for struct sched_param, whose first field is sched_priority, so element
     * 0 carries the priority both ways.
     */
    int sched_setscheduler(int pid, int policy, int[] param);

    int sched_getparam(int pid, int[] param);

    int sched_setparam(int pid, int[] param);

    /**
     * cpusetsize is the byte length of the mask; callers pass Long.BYTES with one long, which
     * covers CPUs 0 to 63.
     */
    int sched_getaffinity(int pid, long cpusetsize, long[] mask);

    int sched_setaffinity(int pid, long cpusetsize, long[] mask);
  }

  private static final CLibrary LIBC = Native.load("c", CLibrary.class);
  /**
   * Tells getpriority and setpriority that the second argument is a process id.
   */
  private static final int PRIO_PROCESS = 0;

  /** The sysfs CPU folder: the system property norririo.sysfs, else the device's own. */
  private final File sysfs;

  public RealTimeProxy() {
    sysfs = new File(System.getProperty("norririo.sysfs", "/sys/devices/system/cpu"));
  }

  /**
   * Trimming drops the trailing newline, so callers can compare text such as "1" directly.
   */
  private String read(String path) throws RemoteException {
    try {
      byte[] data = Files.readAllBytes(new File(sysfs, path).toPath());
      return new String(data, StandardCharsets.US_ASCII).trim();
    } catch (IOException e) {
      throw new RemoteException("cannot read " + path + ": " + e);
    }
  }

  /**
   * Without CREATE, a missing file makes the write fail instead of creating a new file;
   * TRUNCATE_EXISTING replaces the old text whole.
   */
  private void write(String path, String value) throws RemoteException {
    try {
      Files.write(new File(sysfs, path).toPath(), value.getBytes(StandardCharsets.US_ASCII),
          StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
    } catch (IOException e) {
      throw new RemoteException("cannot write " + path + ": " + e);
    }
  }

  /** Copies a CPU's cpufreq file into its scaling_min_freq. */
  private void copyFrequency(int processor, String from) throws RemoteException {
    // With cpuinfo_max_freq as the source, scaling_min_freq rises to the core's top frequency, so
    // scaling can no longer lower it.
    String cpufreq = "cpu" + processor + "/cpufreq/";
    write(cpufreq + "scaling_min_freq", read(cpufreq + from));
  }

  public long getVersion() throws RemoteException {
    return 1;
  }

  public int getConfiguredProcessors() throws RemoteException {
    // Only names like cpu0 or cpu12 match, so cpufreq or cpuidle are skipped; callers treat a
    // count n as ids 0 to n-1. list returns null when the folder cannot be read.
    String[] cpus = sysfs.list((dir, name) -> name.matches("cpu[0-9]+"));
    if (cpus == null) {
      throw new RemoteException("cannot list " + sysfs);
    }
    return cpus.length;
  }

  public int getAvailableProcessors() throws RemoteException {
    int available = 0;
    for (int cpu = 0; cpu < getConfiguredProcessors(); cpu++) {
      if (getCpuState(cpu) == Constants.CPU_STATE_ONLINE) {
        available++;
      }
    }
    return available;
  }

  public int[] getIsolatedProcessors() throws RemoteException {
    List<Integer> cpus = new ArrayList<>();
    // The file holds a list such as "2-3,5", giving [2, 3, 5]; a lone number is a one-element
    // range, and an empty file splits to one empty part, which is skipped, giving an empty array.
    for (String part : read("isolated").split(",")) {
      if (!part.isEmpty()) {
        String[] range = part.split("-");
        int last = Integer.parseInt(range[range.length - 1]);
        for (int cpu = Integer.parseInt(range[0]); cpu <= last; cpu++) {
          cpus.add(cpu);
        }
      }
    }
    return cpus.stream().mapToInt(Integer::intValue).toArray();
  }

  public int getCpuState(int cpu) throws RemoteException {
    if (!new File(sysfs, "cpu" + cpu).isDirectory()) {
      throw new RemoteException("no CPU " + cpu + " in " + sysfs);
    }
    // A core folder with no online file counts as online.
    if (!new File(sysfs, "cpu" + cpu + "/online").exists()) {
      return Constants.CPU_STATE_ONLINE;
    }
    return read("cpu" + cpu + "/online").equals("1") ? Constants.CPU_STATE_ONLINE
        : Constants.CPU_STATE_OFFLINE;
  }

  /**
   * The state number, 0 or 1 from Constants, is written as the file's text.
   */
  public int setCpuState(int cpu, int state) throws RemoteException {
    try {
      write("cpu" + cpu + "/online", String.valueOf(state));
      return 0;
    } catch (RemoteException e) {
      return -1;
    }
  }

  /**
   * Locks the power of the target CPU core.
   * 
   * @param processor The ordinal number of the CPU core (starting from zero).
   * @throws java.lang.IllegalArgumentException if the processor number is invalid.
   */
  public void lockCpuPower(int processor) throws IllegalArgumentException, RemoteException {
    // The range check lists the folder on each call.
    if (processor < 0 || processor >= getConfiguredProcessors()) {
      throw new IllegalArgumentException("invalid processor number " + processor);
    }
    copyFrequency(processor, "cpuinfo_max_freq");
  }

  /**
   * Removes the CPU power lock.
   */
  public void unlockCpuPower() throws RemoteException {
    for (int cpu = 0; cpu < getConfiguredProcessors(); cpu++) {
      unlockCpuPower(cpu);
    }
  }

  /**
   * Removes the power lock of the target CPU core.
   * 
   * @param processor The ordinal number of the CPU core (starting from zero).
   */
  public void unlockCpuPower(int processor) throws RemoteException {
    // No range check here; an unknown core fails in read with RemoteException.
    copyFrequency(processor, "cpuinfo_min_freq");
  }

  public int getNiceValue() throws RemoteException {
    return getNiceValue(0);
  }

  public int getNiceValue(int pid) throws RemoteException {
    return LIBC.getpriority(PRIO_PROCESS, pid);
  }

  public int setNiceValue(int nice) throws RemoteException {
    return setNiceValue(0, nice);
  }

  public int setNiceValue(int pid, int nice) throws RemoteException {
    return LIBC.setpriority(PRIO_PROCESS, pid, nice);
  }

  public int getPriority() throws RemoteException {
    return getPriority(0);
  }

  public int getPriority(int pid) throws RemoteException {
    int[] param = new int[1];
    return LIBC.sched_getparam(pid, param) == 0 ? param[0] : -1;
  }

  public int setPriority(int priority) throws RemoteException {
    return setPriority(0, priority);
  }

  public int setPriority(int pid, int priority) throws RemoteException {
    return LIBC.sched_setparam(pid, new int[] {priority});
  }

  public int getSchedulingPolicy() throws RemoteException {
    return getSchedulingPolicy(0);
  }

  public int getSchedulingPolicy(int pid) throws RemoteException {
    return LIBC.sched_getscheduler(pid);
  }

  public int setSchedulingPolicy(int policy) throws RemoteException {
    return setSchedulingPolicy(0, policy);
  }

  public int setSchedulingPolicy(int pid, int policy) throws RemoteException {
    // The kernel needs priority 0 for the normal policy and 1 to 99 for FIFO and RR, so a
    // real-time switch keeps the current priority but lifts it to at least 1: a read of 0, or -1
    // on failure, becomes 1.
    int priority = policy == Constants.SCHED_POLICY_NORMAL ? 0
        : Math.max(getPriority(pid), Constants.THREAD_MIN_PRIORITY);
    return LIBC.sched_setscheduler(pid, policy, new int[] {priority});
  }

  public int getAffinity() throws RemoteException {
    return getAffinity(0);
  }

  public int getAffinity(int pid) throws RemoteException {
    long[] mask = new long[1];
    // Bit n set means CPU n is allowed; the int cast keeps bits 0 to 31.
    return LIBC.sched_getaffinity(pid, Long.BYTES, mask) == 0 ? (int) mask[0] : -1;
  }

  public int setAffinity(int affinity) throws RemoteException {
    return setAffinity(0, affinity);
  }

  public int setAffinity(int pid, int affinity) throws RemoteException {
    // For example, mask 0b101 allows CPUs 0 and 2.
    return LIBC.sched_setaffinity(pid, Long.BYTES, new long[] {affinity});
  }

}
