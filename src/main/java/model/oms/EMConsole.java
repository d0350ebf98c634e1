package model.oms;

import model.fafmw.J2EEApplication;

/**
 * The emgc deployment of an OMS: its console.
 */
public class EMConsole extends J2EEApplication {
}
