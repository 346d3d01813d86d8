/*
 * Serves as an ORMLite row for one configuration setting and as the target for parsing server
 * JSON, where fillArrayData builds one ConfigBean per array element through JsonToBeanBuilder.
 */
package com.lanrinix.outlet.beans;

import com.j256.ormlite.field.DatabaseField;
import com.lanrinix.outlet.util.JsonToBeanBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigBean{


    /**
     * ORMLite assigns this key on insert, so it is a database-side row id.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * Indexed so queries by setting key can use a database index instead of scanning every row.
     */
    @DatabaseField(index = true)
    public String setting_key;

    @DatabaseField
    public String setting_value;

    @DatabaseField
    public String setting_type;

    @DatabaseField
    public int setting_id;





    public static ArrayList<ConfigBean> fillArrayData(JSONArray datArray) {
        ArrayList<ConfigBean> data = new ArrayList<ConfigBean>();
        for (int i = 0; i < datArray.length(); i++) {
            try {
                ConfigBean bean = new ConfigBean();

                JsonToBeanBuilder.fillInFieldsOfObjectOfClass(bean, datArray.getJSONObject(i));
                data.add(bean);
            } catch (JSONException e) {

                // A failing element is printed and dropped, and the loop moves on to the next one.
                e.printStackTrace();
            }
        }
        return data;

    }
}
