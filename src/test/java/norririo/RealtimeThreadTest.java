/*
 * Checks RealtimeThread, ForeignRealtimeThread and SchedulingPolicy on live threads. A shared
 * factory builds threads whose run() records into seen the settings they see from inside. Each
 * thread then blocks on the release latch, so the test can inspect it from outside while it is
 * still alive. Counting the latch down lets the thread finish and record "ended".
 */
package norririo;

import static norririo.RealTimeProxyTest.sysfs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import norririo.cpu.CpuCore;
import norririo.cpu.CpuPackage;
import norririo.thread.ExecutionParameters;
import norririo.thread.ForeignRealtimeThread;
import norririo.thread.RealtimeThread;
import norririo.thread.SchedulingPolicy;

import org.junit.Test;

public class RealtimeThreadTest {

  /**
   * This single-core list serves both as the requested affinity and as the expected getAffinity
   * result.
   */
  private final List<CpuCore> cpu1 =
      Collections.singletonList(CpuPackage.getCpuPackage().getCpuCores().get(1));
  private final CountDownLatch release = new CountDownLatch(1);
  /**
   * Synchronized because run() adds to the list from the new thread.
   */
  private final List<Object> seen = Collections.synchronizedList(new ArrayList<>());

  /** A thread whose run() notes its own settings, waits for the release and notes its end. */
  private RealtimeThread thread(ExecutionParameters parameters) {
    return new RealtimeThread(parameters) {
      @Override
      public void run() {
        try {
          seen.addAll(Arrays.asList(getSchedulingPolicy(), getSchedulingPriority(), getNiceValue(),
              getAffinity()));
          // Waiting here keeps the thread alive until release, so the getters called from outside
          // see a running thread.
          release.await();
          seen.add("ended");
        } catch (Exception e) {
          // The exception is stored instead of thrown, so it makes the assertion on seen fail
          // instead of being lost on the worker thread.
          seen.add(e);
        }
      }
    };
  }

  @Test
  public void realtimeThreadRunsWithItsParameters() throws Exception {
    ExecutionParameters parameters = new ExecutionParameters();
    parameters.setSchedulingPolicy(SchedulingPolicy.FIFO);
    parameters.setSchedulingPriority(30);
    parameters.setNiceValue(5);
    parameters.setAffinity(cpu1);
    RealtimeThread thread = thread(parameters);
    thread.start();
    List<Object> expected = Arrays.asList(SchedulingPolicy.FIFO, 30, 5, cpu1);
    // These are read from the test thread while run() waits, and they must equal what run() saw
    // from inside.
    assertEquals(expected, Arrays.asList(thread.getSchedulingPolicy(),
        thread.getSchedulingPriority(), thread.getNiceValue(), thread.getAffinity()));
    release.countDown();
    thread.join();
    assertEquals(Arrays.asList(SchedulingPolicy.FIFO, 30, 5, cpu1, "ended"), seen);
  }

  @Test
  public void normalThreadKeepsPriorityZero() throws Exception {
    ExecutionParameters parameters = new ExecutionParameters();
    // Priority 30 is requested without a real-time policy. The default policy, NORMAL, keeps the
    // priority at 0.
    parameters.setSchedulingPriority(30);
    RealtimeThread thread = thread(parameters);
    thread.start();
    assertEquals(SchedulingPolicy.NORMAL, thread.getSchedulingPolicy());
    assertEquals(0, thread.getSchedulingPriority());
    release.countDown();
    thread.join();
  }

  @Test
  public void foreignThreadControlsAnotherThread() throws Exception {
    RealtimeThread target = thread(new ExecutionParameters());
    target.start();
    // The target's id is read after start and given to the foreign handle, which changes the
    // target from outside.
    ForeignRealtimeThread foreign = new ForeignRealtimeThread(target.getThreadId());
    foreign.start();
    foreign.setSchedulingPolicy(SchedulingPolicy.RR);
    foreign.setSchedulingPriority(15);
    foreign.setAffinity(cpu1);
    assertEquals(Arrays.asList(SchedulingPolicy.RR, 15, cpu1),
        Arrays.asList(foreign.getSchedulingPolicy(), foreign.getSchedulingPriority(),
            target.getAffinity()));
    // After lockPower(null), only cpu1, the core the target was just pinned to, has its minimum
    // raised, while cpu0 stays low. unlockPower(1) lowers it again.
    foreign.lockPower(null);
    assertEquals("1800000", sysfs("cpu1/cpufreq/scaling_min_freq"));
    assertEquals("300000", sysfs("cpu0/cpufreq/scaling_min_freq"));
    foreign.unlockPower(1);
    assertEquals("300000", sysfs("cpu1/cpufreq/scaling_min_freq"));
    release.countDown();
    foreign.join();
    // foreign.join returns only after the target has ended, so its /proc entry is already gone.
    assertFalse(new File("/proc/" + target.getThreadId()).exists());
  }

  @Test
  public void schedulingPolicyValues() {
    for (SchedulingPolicy policy : SchedulingPolicy.values()) {
      // getEnum maps each value back to the same constant. The value 3 has no constant, so it
      // gives null.
      assertSame(policy, SchedulingPolicy.getEnum(policy.getValue()));
    }
    assertEquals(Constants.SCHED_POLICY_FIFO, SchedulingPolicy.FIFO.getValue());
    assertNull(SchedulingPolicy.getEnum(3));
  }

}
