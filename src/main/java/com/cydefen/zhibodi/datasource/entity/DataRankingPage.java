package com.cydefen.zhibodi.datasource.entity;

import java.util.List;

/**
 * Ranking table (type 7, op 4): header cells in td, the rows' cells one after another in trs.
 */
public class DataRankingPage {
    private List<String> td;
    private List<String> trs;

    public List<String> getTd() {
        return td;
    }

    public List<String> getTrs() {
        return trs;
    }
}
