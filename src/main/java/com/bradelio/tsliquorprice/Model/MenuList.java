/*
 * Pairs two strings fixed at construction; with no setters, a tile's label and code never change
 * once the list is built.
 */
package com.bradelio.tsliquorprice.Model;

/**
 * One tile of the home screen: the label shown and the segment code sent to the server.
 */
public class MenuList {

    private String name;
    private String subName;

    public MenuList(String name, String subName) {
        this.name = name;
        this.subName = subName;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }
}
