/*
 * Reply to a gazette-code lookup: shop name, status and first address line, exposed only through
 * getters.
 */
package com.bradelio.tsliquorprice.Model;

public class GazetteResponse {

    String shopName;
    String status;
    String vendAdd1;

    public String getShopName() {
        return shopName;
    }

    public String getStatus() {
        return status;
    }

    public String getVendAdd1() {
        return vendAdd1;
    }
}
