package model.oms;

import model.fafmw.J2EEApplication;

/**
 * The empbs deployment of an OMS: its platform background services.
 */
public class EMPlatform extends J2EEApplication {
}
