package com.fenverel.statu.Data;

/**
 * One row of a shayari table. id, text and fav flag are all kept as strings.
 */
public class DataListView {


    public String id;
    public String shayari;
    public String fav;
}
