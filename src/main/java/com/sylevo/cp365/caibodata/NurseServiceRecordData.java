package com.sylevo.cp365.caibodata;

import java.util.List;

/**
 * The finished service rounds of an order, one entry a round.
 */
public class NurseServiceRecordData extends BaseData {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
    }
}
