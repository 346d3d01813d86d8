/*
 * Represents a brand record that is both persisted through ORMLite and built from server JSON.
 * fillArray creates one bean per array element, hands it to JsonToBeanBuilder with that element,
 * then copies the element's numeric "id" into gu_id before adding it. The fixed serialVersionUID
 * keeps serialized forms compatible across builds of this class.
 */
package com.lanrinix.outlet.beans;

import com.j256.ormlite.field.DatabaseField;
import com.lanrinix.outlet.util.JsonToBeanBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductBean implements Serializable {

    private static final long serialVersionUID = 6278575918120871157L;
    /**
     * Local row key generated by ORMLite on insert; the server's own id is kept separately in
     * gu_id.
     */
    @DatabaseField(generatedId = true)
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
    public String header_image;

    @DatabaseField
    public String brand_description;

    @DatabaseField
    public String buy_link;

    @DatabaseField
    public String distance;

    @DatabaseField
    public String twitter_link;

    @DatabaseField
    public String facebook_link;

    @DatabaseField
    public String store_count;

    @DatabaseField
    public String instagram_link;

    @DatabaseField
    public int isFav;

    /**
     * Set by fillArray from the element's "id" after the generic fill, so it always reflects the
     * server value.
     */
    @DatabaseField
    public int gu_id;


    /**
     * Not annotated, so ORMLite neither stores nor reads disable_location and error.
     */
    public int disable_location;

    public int error;


    /**
     * parse json Array
     *
     * @param data
     * @return arrayList of ProductBean
     */
    public static ArrayList<ProductBean> fillArray(JSONArray data) {
        ArrayList<ProductBean> items = new ArrayList<ProductBean>();
        ProductBean item;
        for (int i = 0; i < data.length(); i++) {
            item = new ProductBean();
            try {
                JsonToBeanBuilder.fillInFieldsOfObjectOfClass(item, data.getJSONObject(i));
                // getInt throws JSONException if "id" is missing or not numeric, which drops this
                // item even though its other fields were already filled.
                item.gu_id = data.getJSONObject(i).getInt("id");
                items.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return items;
    }

}
