/*
 * Plain bean pairing a CompId with a Status string; both stay null until set.
 */
package com.bradelio.tsliquorprice.Model;

public class SaveCompResponse {

    private String CompId;
    private String Status;

    public String getCompId() {
        return CompId;
    }

    public String getStatus() {
        return Status;
    }

    public void setCompId(String compId) {
        CompId = compId;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
