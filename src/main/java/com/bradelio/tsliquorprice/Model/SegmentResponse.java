/*
 * Carries product data as parallel lists plus a status string. PrefsStore writes it to JSON and
 * reads it back through Gson, which reads and writes the fields directly under their own names.
 */
package com.bradelio.tsliquorprice.Model;

import java.util.ArrayList;

public class SegmentResponse {

    /**
     * Each list is read by index, so entry i of brandName, cases, mrp, packType, productCode and
     * size together describe one product; the lists must stay equal in length and order.
     */
    ArrayList<String> brandName;
    ArrayList<String> cases;
    private ArrayList<Boolean> isClicked;
    ArrayList<String> mrp;
    ArrayList<String> packType;
    ArrayList<String> productCode;
    ArrayList<String> size;
    String status;

    public ArrayList<String> getBrandName() {
        return brandName;
    }

    public ArrayList<String> getCases() {
        return cases;
    }

    /**
     * Getters hand back the stored list itself, so edits through it change this object.
     */
    public ArrayList<Boolean> getIsClicked() {
        return isClicked;
    }

    public ArrayList<String> getMrp() {
        return mrp;
    }

    public ArrayList<String> getPackType() {
        return packType;
    }

    public ArrayList<String> getProductCode() {
        return productCode;
    }

    public ArrayList<String> getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public void setBrandName(ArrayList<String> brandName) {
        this.brandName = brandName;
    }

    public void setCases(ArrayList<String> cases) {
        this.cases = cases;
    }

    public void setIsClicked(ArrayList<Boolean> isClicked) {
        this.isClicked = isClicked;
    }

    public void setMrp(ArrayList<String> mrp) {
        this.mrp = mrp;
    }

    public void setPackType(ArrayList<String> packType) {
        this.packType = packType;
    }

    public void setProductCode(ArrayList<String> productCode) {
        this.productCode = productCode;
    }

    public void setSize(ArrayList<String> size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
