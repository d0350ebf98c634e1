/*
 * Stand-in for the installer library's inventory, which is not to be had here. It reads the homes of
 * an inventory.xml of this shape:
 *   <INVENTORY><HOME_LIST>
 *     <HOME NAME="..." LOC="..." GUID="...">
 *       <PROPERTY NAME="ContentType" VAL="..."/>   (none: the home has no additional properties)
 *       <REFHOME LOC="..."/>                        (a home this one refers to)
 *     </HOME>
 *   </HOME_LIST></INVENTORY>
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OiiiInstallInventory {
    private final Map<String, OiiiOracleHomeInfo> homesByLocation = new HashMap<String, OiiiOracleHomeInfo>();

    public OiiiInstallInventory(File inventoryXml) throws Exception {
        NodeList homes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inventoryXml)
            .getElementsByTagName("HOME");
        for (int i = 0; i < homes.getLength(); i++) {
            OiiiOracleHomeInfo home = new OiiiOracleHomeInfo((Element)homes.item(i));
            homesByLocation.put(home.getLocation(), home);
        }
    }

    /**
     * The home installed at location, or null where the inventory lists none there.
     */
    public OiiiOracleHomeInfo getHomeWithLocation(String location) {
        return homesByLocation.get(location);
    }
}
