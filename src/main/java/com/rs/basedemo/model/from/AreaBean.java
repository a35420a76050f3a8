/*
 * Holds one area record as public mutable fields, plus an optional detail whose areaJsonVo breaks
 * a location into province, city, county, town and village names with their ids. Nothing is
 * validated or derived, so callers read and assign the fields directly.
 */
package com.rs.basedemo.model.from;

public class AreaBean {

    public DetailBean detail;
    public String fatherid;
    public String id;
    public String name;
    public String modifyAt;
    public int level;
    public String modifyBy;
    public String code;
    public int isDeleted;
    public String areaName;

    /**
     * Sets only id and areaName, so detail stays null and level and isDeleted stay 0. Readers must
     * null-check detail before reaching areaJsonVo.
     */
    public AreaBean(String id, String areaName) {
        this.id = id;
        this.areaName = areaName;
    }
    public AreaBean(){}

    public static class DetailBean {

        public String alias;
        public String areaJson;
        public String id;
        public String modifyAt;
        public String modifyBy;
        public int isDeleted;
        public AreaJsonVoBean areaJsonVo;

        public static class AreaJsonVoBean {

            public String cityId;
            public String city;
            public String provinceId;
            public String townId;
            public String town;
            public String villageId;
            public String village;
            public String pathName;
            public String countyId;
            public String county;
            public String province;
        }
    }
}
