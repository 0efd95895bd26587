package norririo.thread;

import android.os.RemoteException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import norririo.cpu.CpuCore;
import norririo.cpu.CpuPackage;
import norririo.realtime.RealTimeProxy;

/**
 * Controls a real-time thread.
 * <p>
 * Unlike a regular thread implementation in the Java programming language, NorriRio's real-time
 * thread does not accept a Runnable argument in its constructor. Instead, the constructor takes
 * thread-associated execution parameters in its argument. The class provides the interface for
 * starting, joining and setting up a real-time thread. It also allows to setup the CPU affinity of
 * the thread, scheduling policy, scheduling priority and other properties.
 */
public abstract class RealtimeThread {

  private final RealTimeProxy proxy = new RealTimeProxy();
  private final ExecutionParameters parameters;
  private Thread thread;
  private volatile int threadId = -1;

  private static void check(int result, String what) throws RemoteException {
    if (result != 0) {
      throw new RemoteException("the kernel refused the thread's " + what);
    }
  }
  
  /**
   * Constructs a new RealtimeThread object.
   */
  public RealtimeThread(ExecutionParameters parameters) {
    // ForeignRealtimeThread passes null for parameters.
    this.parameters = parameters;
  }
  
  public SchedulingPolicy getSchedulingPolicy() throws RemoteException {
    return SchedulingPolicy.getEnum(proxy.getSchedulingPolicy(getThreadId()));
  }
  
  public void setSchedulingPolicy(SchedulingPolicy policy) throws RemoteException {
    check(proxy.setSchedulingPolicy(getThreadId(), policy.getValue()), "policy");
  }
  
  public int getSchedulingPriority() throws RemoteException {
    return proxy.getPriority(getThreadId());
  }
  
  public void setSchedulingPriority(int priority) throws RemoteException {
    check(proxy.setPriority(getThreadId(), priority), "priority");
  }
  
  /**
   * Returns an int, unlike the void setters for policy and priority.
   */
  public int setNiceValue(int niceValue) throws RemoteException {
    return proxy.setNiceValue(getThreadId(), niceValue);
  }
  
  public int getNiceValue() throws RemoteException {
    return proxy.getNiceValue(getThreadId());
  }
  
  /**
   * Subclasses put the thread body here instead of passing a Runnable.
   */
  public abstract void run();
  
  /**
   * Overridden by ForeignRealtimeThread, which takes its thread id in the constructor.
   */
  public int getThreadId() {
    return threadId;
  }
  
  /**
   * Get the CPU affinity settings for the real-time thread.
   * 
   * @return List&lt;CpuCore&gt; containing the CPU affinity settings for the real-time thread.
   */
  public List<CpuCore> getAffinity() throws RemoteException {
    int mask = proxy.getAffinity(getThreadId());
    List<CpuCore> cores = new ArrayList<>();
    for (CpuCore core : CpuPackage.getCpuPackage().getCpuCores()) {
      if ((mask >> core.getID() & 1) != 0) {
        cores.add(core);
      }
    }
    return cores;
  }
  
  /**
   * The affinity list uses CpuCore objects, not RealTimeProxy's int affinity.
   */
  public void setAffinity(List<CpuCore> affinity) throws RemoteException {
    int mask = 0;
    for (CpuCore core : affinity) {
      mask |= 1 << core.getID();
    }
    check(proxy.setAffinity(getThreadId(), mask), "affinity");
  }
  
  /**
   * start and join declare no RemoteException, unlike the property getters and setters.
   */
  public void start() {
    CountDownLatch applied = new CountDownLatch(1);
    thread = new Thread(() -> {
      try {
        threadId = Integer.parseInt(
            Files.readSymbolicLink(Paths.get("/proc/thread-self")).getFileName().toString());
        setSchedulingPolicy(parameters.getSchedulingPolicy());
        if (parameters.getSchedulingPolicy() != SchedulingPolicy.NORMAL) {
          setSchedulingPriority(parameters.getSchedulingPriority());
        }
        setNiceValue(parameters.getNiceValue());
        if (parameters.getAffinity() != null) {
          setAffinity(parameters.getAffinity());
        }
      } catch (IOException | RemoteException e) {
        throw new IllegalStateException("cannot apply the execution parameters", e);
      } finally {
        applied.countDown();
      }
      run();
    });
    thread.start();
    try {
      applied.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public void join() {
    try {
      thread.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

}
