/*
 * Holds table names as public static strings, which any code can reassign at run time.
 */
package com.miririx.yunbanlv.util;

public class TableUtil {
    public static String t_base_station = "t_base_station1";
    public static String t_advertising = "t_advertising";
    public static String t_user = "t_user";
    public static String t_car_info = "t_car_info";
}
