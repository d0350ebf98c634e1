/*
 * Stand-in for the installer library's record of one Oracle home, which is not to be had here, read
 * from a HOME element of the inventory.
 */
package oracle.sysman.oii.oiii;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OiiiOracleHomeInfo {
    private final String name;
    private final String location;
    private final String GUID;
    private Properties additionalProperties;
    private final List<String> refHomeList = new ArrayList<String>();

    OiiiOracleHomeInfo(Element home) {
        name = home.getAttribute("NAME");
        location = home.getAttribute("LOC");
        GUID = home.getAttribute("GUID");
        NodeList properties = home.getElementsByTagName("PROPERTY");
        if (properties.getLength() > 0) {
            additionalProperties = new Properties();
        }
        for (int i = 0; i < properties.getLength(); i++) {
            Element property = (Element)properties.item(i);
            additionalProperties.setProperty(property.getAttribute("NAME"), property.getAttribute("VAL"));
        }
        NodeList refHomes = home.getElementsByTagName("REFHOME");
        for (int i = 0; i < refHomes.getLength(); i++) {
            refHomeList.add(((Element)refHomes.item(i)).getAttribute("LOC"));
        }
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getGUID() {
        return GUID;
    }

    /**
     * The home's properties, such as its ContentType, or null when it has none.
     */
    public Properties getAdditionalOracleHomeProperties() {
        return additionalProperties;
    }

    /**
     * The locations of the homes this one refers to.
     */
    public List<String> getRefHomeList() {
        return refHomeList;
    }
}
