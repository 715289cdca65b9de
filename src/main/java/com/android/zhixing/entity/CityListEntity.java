/*
 * Wraps a status flag and a nested list of city name strings.
 */
package com.android.zhixing.entity;

import java.util.List;

public class CityListEntity {

    public boolean status;
    public CityDetail results;

    public static class CityDetail {
        public List<String> citys;
    }
}
