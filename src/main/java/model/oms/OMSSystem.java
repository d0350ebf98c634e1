/*
 * Bean at the root of an OMS graph, returned by the driver as the first entity. It splits OMSs
 * into primaryOMSs and standByOMSs; in the test's sample domain each list holds exactly one.
 */
package model.oms;

import java.util.List;

import model.BaseClass;

/**
 * The OMSs of one deployment: the primary ones and, if any, the standby ones.
 */
public class OMSSystem extends BaseClass {
    private List<OMS> primaryOMSs;
    private List<OMS> standByOMSs;

    public List<OMS> getPrimaryOMSs() {
        return primaryOMSs;
    }

    public void setPrimaryOMSs(List<OMS> primaryOMSs) {
        this.primaryOMSs = primaryOMSs;
    }

    public List<OMS> getStandByOMSs() {
        return standByOMSs;
    }

    public void setStandByOMSs(List<OMS> standByOMSs) {
        this.standByOMSs = standByOMSs;
    }
}
