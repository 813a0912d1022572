package com.brirarex.wifisec.data;

/**
 * FakeAPChecker's result, written by Gson; CheckManager reads "status" and "reason".
 */
public class FakeAPCheckerResult {
    private int status;
    private int reason;
    private int securityType;
    private boolean hasConflictSSID;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }

    public void setHasConflictSSID(boolean hasConflictSSID) {
        this.hasConflictSSID = hasConflictSSID;
    }
}
