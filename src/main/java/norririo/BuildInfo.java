package norririo;

import android.os.RemoteException;

import norririo.realtime.RealTimeProxy;

public class BuildInfo {

  /**
   * Always throws, so BuildInfo cannot be instantiated; only the static getVersion is meant to be
   * called.
   */
  public BuildInfo() {
    throw new RuntimeException("stub");
  }

  /**
   * Gets the version number.
   * 
   * @return the version number
   */
  public static long getVersion() throws RemoteException {
    return new RealTimeProxy().getVersion();
  }

}
