/*
 * One serializable shayari row: id, text and favourite flag, all strings.
 */
package com.fenverel.statu.Data;

import java.io.Serializable;

public class DataListView implements Serializable {


    public String id;
    public String shayari;
    public String fav;
}
