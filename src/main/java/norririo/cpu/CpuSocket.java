package norririo.cpu;

import java.util.List;

/**
 * Represents a CPU socket.
 */
public class CpuSocket {

  /**
   * Gets the CPU socket identifier.
   * 
   * @return 0-based CPU socket index
   */
  public int getID() {
    throw new RuntimeException("stub");
  }

  /**
   * Only the cores of this socket; CpuPackage.getCpuCores lists the cores of all sockets.
   */
  public List<CpuCore> getCores() {
    throw new RuntimeException("stub");
  }

  public boolean isHyperThreadingEnabled() {
    throw new RuntimeException("stub");
  }

}
