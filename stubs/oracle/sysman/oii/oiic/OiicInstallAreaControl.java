/*
 * Stand-in for the installer library's install area, which is not to be had here: it holds the
 * inventory read by OiicStandardInventorySession.
 */
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiii.OiiiInstallInventory;

public class OiicInstallAreaControl {
    private final OiiiInstallInventory installInventory;

    OiicInstallAreaControl(OiiiInstallInventory installInventory) {
        this.installInventory = installInventory;
    }

    public OiiiInstallInventory getInstallInventory() {
        return installInventory;
    }
}
