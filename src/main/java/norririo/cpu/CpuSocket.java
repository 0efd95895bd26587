package norririo.cpu;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a CPU socket.
 */
public class CpuSocket {

  private final int id;
  private final List<CpuCore> cores = new ArrayList<>();

  CpuSocket(int id) {
    this.id = id;
  }

  /**
   * Gets the CPU socket identifier.
   * 
   * @return 0-based CPU socket index
   */
  public int getID() {
    return id;
  }

  /**
   * Only the cores of this socket; CpuPackage.getCpuCores lists the cores of all sockets.
   */
  public List<CpuCore> getCores() {
    return cores;
  }

  public boolean isHyperThreadingEnabled() {
    return cores.stream().anyMatch(CpuCore::isHyperThreadingEnabled);
  }

}
