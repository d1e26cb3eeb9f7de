/*
 * Holds the five text fields of a request (description, details, issue, mobile and name) as a
 * plain bean with getters and setters. Nothing is validated or defaulted, so each getter returns
 * null until its setter has been called.
 */
package com.bradelio.tsliquorprice.Model;

public class GeneralRequest {

    private String Description;
    private String Details;
    private String Issue;
    private String Mobile;
    private String Name;

    public String getDescription() {
        return Description;
    }

    public String getDetails() {
        return Details;
    }

    public String getIssue() {
        return Issue;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }


    public void setDescription(String description) {
        Description = description;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public void setIssue(String issue) {
        Issue = issue;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setName(String name) {
        Name = name;
    }
}
