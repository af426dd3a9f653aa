package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * One level of the area tree (provinces, cities, counties or communities).
 */
public class CityListResponse extends BaseResponse {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int areaId;
        private String areaName;

        public int getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
