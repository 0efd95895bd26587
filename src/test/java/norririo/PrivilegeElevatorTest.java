/*
 * Checks that PrivilegeElevator can drop the effective uid to the real uid and then restore root.
 * It sets the real uid through libc's setresuid via JNA, and reads the effective uid from
 * /proc/self/status.
 */
package norririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.nio.file.Files;
import java.nio.file.Paths;

import norririo.root.PrivilegeElevator;

import org.junit.Test;

public class PrivilegeElevatorTest {

  private interface Ids extends Library {
    int setresuid(int ruid, int euid, int suid);
  }

  private static String effectiveUid() throws Exception {
    for (String line : Files.readAllLines(Paths.get("/proc/self/status"))) {
      if (line.startsWith("Uid:")) {
        // After the label, the Uid line lists the real, effective, saved and filesystem ids, so
        // split index 2 is the effective uid.
        return line.split("\\s+")[2];
      }
    }
    return null;
  }

  @Test
  public void dropsAndRetakesRoot() throws Exception {
    Ids libc = Native.load("c", Ids.class);
    // Only the real uid changes, while the effective and saved uids stay 0. The saved 0 is what
    // lets enableRoot go back to 0. The call itself needs the test to run as root.
    assertEquals(0, libc.setresuid(65534, 0, 0));
    try {
      assertTrue(PrivilegeElevator.disableRoot());
      assertEquals("65534", effectiveUid());
      assertTrue(PrivilegeElevator.enableRoot());
      assertEquals("0", effectiveUid());
    } finally {
      // Puts all three ids back to 0, so later tests still run as root.
      libc.setresuid(0, 0, 0);
    }
  }

}
