/*
 * Outcome of a web service call, defaulting to failure with an invalid ID.
 */
package org.solberio.beards.webservice;

public class DUResult {
    public Boolean resultIsSuccessful = false;
    public Integer resultInsertedID = WebService.ID_INVALID;
    public DUFaultInfo resultFaultInfo = new DUFaultInfo();
}
