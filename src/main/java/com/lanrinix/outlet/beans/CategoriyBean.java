/*
 * Turns a JSON array of category objects into a list of CategoriyBean instances, one new bean per
 * element, each passed to JsonToBeanBuilder together with that element.
 */
package com.lanrinix.outlet.beans;

import com.lanrinix.outlet.util.JsonToBeanBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoriyBean{
    public String id;
    public String name;
    public String image;
    public String date_added;

    public static ArrayList<CategoriyBean> fillArrayListData(JSONArray datArray) {
        ArrayList<CategoriyBean> data = new ArrayList<>();
        for (int i = 0; i < datArray.length(); i++) {
            try {
                CategoriyBean bean = new CategoriyBean();
                JsonToBeanBuilder.fillInFieldsOfObjectOfClass(bean, datArray.getJSONObject(i));
                data.add(bean);
            } catch (JSONException e) {
                // A JSONException on one element is printed and that element skipped, so the list
                // can be shorter than the array; an empty array yields an empty list.
                e.printStackTrace();
            }
        }
        return data;
    }
}
