/*
 * Bean for one Oracle Management Service: its empbs platform and emgc console applications, whose
 * WLServer tells where it runs, plus its repository DB, its home and a standby flag. A primary and
 * a standby OMS may share one OMSHome object, as the driver test asserts with assertSame.
 */
package model.oms;

import model.BaseClass;
import model.db_crs.DB;

/**
 * An Oracle Management Service: its two deployments, its repository and its home.
 */
public class OMS extends BaseClass {
    private EMPlatform EMplatform;
    private EMConsole EMConsole;
    /**
     * The bean property is named isStandBy, after getIsStandBy and setIsStandBy. The default is
     * false, which XMLEncoder leaves out of the file.
     */
    private boolean isStandBy;
    private DB DB;
    private OMSHome OMSHome;

    public EMPlatform getEMplatform() {
        return EMplatform;
    }

    public void setEMplatform(EMPlatform EMplatform) {
        this.EMplatform = EMplatform;
    }

    public EMConsole getEMConsole() {
        return EMConsole;
    }

    public void setEMConsole(EMConsole EMConsole) {
        this.EMConsole = EMConsole;
    }

    public boolean getIsStandBy() {
        return isStandBy;
    }

    public void setIsStandBy(boolean isStandBy) {
        this.isStandBy = isStandBy;
    }

    public DB getDB() {
        return DB;
    }

    public void setDB(DB DB) {
        this.DB = DB;
    }

    public OMSHome getOMSHome() {
        return OMSHome;
    }

    public void setOMSHome(OMSHome OMSHome) {
        this.OMSHome = OMSHome;
    }
}
