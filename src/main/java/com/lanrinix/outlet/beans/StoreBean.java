/*
 * Describes a store record persisted through ORMLite and parsed from server JSON, where each array
 * element may nest its own "stores" array. fillArray fills the outer bean through
 * JsonToBeanBuilder, then builds a child StoreBean for each nested object and attaches the
 * children as the outer bean's stores list.
 */
package com.lanrinix.outlet.beans;

import com.j256.ormlite.field.DatabaseField;
import com.lanrinix.outlet.util.JsonToBeanBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class StoreBean implements Serializable {
    private static final long serialVersionUID = -1628560751955508194L;

    /**
     * Unlike ProductBean's id this column is not generated, so it stores whatever value the bean
     * holds at insert.
     */
    @DatabaseField
    public int id;

    @DatabaseField
    public String name;

    @DatabaseField
    public String logo;

    @DatabaseField
    public String latitude;

    @DatabaseField
    public String longitude;

    @DatabaseField
    public String phone;

    @DatabaseField
    public String web;

    @DatabaseField
    public String address;

    @DatabaseField
    public int favourite;

    /**
     * Children built by fillArray; not a database column, and the children themselves keep this
     * field null.
     */
    public ArrayList<StoreBean> stores;
    public int error;


    /**
     * parse json Array
     *
     * @param data
     * @return arrayList of StoreBean
     */
    public static ArrayList<StoreBean> fillArray(JSONArray data) {
        ArrayList<StoreBean> items = new ArrayList<StoreBean>();
        StoreBean item;
        for (int i = 0; i < data.length(); i++) {
            item = new StoreBean();
            // Created per element so an element without "stores" still ends up with an empty,
            // non-null list.
            ArrayList<StoreBean> stores = new ArrayList<StoreBean>();
            try {
                JsonToBeanBuilder.fillInFieldsOfObjectOfClass(item, data.getJSONObject(i));

                // getJSONArray throws if "stores" is present but not an array; any JSONException
                // here, including one from a nested element, drops the whole outer item.
                if (data.getJSONObject(i).has("stores")) {
                    JSONArray jsonArray = data.getJSONObject(i).getJSONArray("stores");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        StoreBean brandBean = new StoreBean();
                        JsonToBeanBuilder.fillInFieldsOfObjectOfClass(brandBean, jsonArray.getJSONObject(j));
                        stores.add(brandBean);
                    }
                }

                item.stores = stores;
                items.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return items;
    }

}
