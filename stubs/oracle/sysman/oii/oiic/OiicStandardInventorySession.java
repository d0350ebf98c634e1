/*
 * Stand-in for the installer library's inventory session, which is not to be had here. It reads the
 * inventory pointer file named by the system property oracle.installer.invPtrLoc and the homes
 * listed in the inventory it points to.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

import oracle.sysman.oii.oiii.OiiiInstallInventory;

public class OiicStandardInventorySession {
    private OiicInstallAreaControl installAreaControl;

    public OiicStandardInventorySession(String arg1, String arg2) {
    }

    /**
     * Reads the pointer file's inventory_loc=DIR line, then DIR/ContentsXML/inventory.xml. Fails
     * when either file is missing.
     */
    public void initSession(int mode) throws Exception {
        Properties pointer = new Properties();
        try (Reader in = new FileReader(System.getProperty("oracle.installer.invPtrLoc"))) {
            pointer.load(in);
        }
        File inventory = new File(pointer.getProperty("inventory_loc"), "ContentsXML/inventory.xml");
        installAreaControl = new OiicInstallAreaControl(new OiiiInstallInventory(inventory));
    }

    public OiicInstallAreaControl getInstallAreaControl() {
        return installAreaControl;
    }

    public void endSession() {
        installAreaControl = null;
    }
}
