/*
 * Wraps an ORMLite helper around one SQLite file with two tables, config rows and products.
 * getInstance returns one shared helper bound to the application context, and the DAOs are fetched
 * lazily and cached on it. Config rows are only ever inserted, so the same key can have several
 * rows, and getConfigBy reads the newest. Products are matched by gu_id: updateProduct inserts or
 * overwrites the row with that gu_id, and favourites are the rows whose isFav is 1. SQL errors are
 * rethrown unchecked.
 */
package com.lanrinix.outlet.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lanrinix.outlet.beans.ConfigBean;
import com.lanrinix.outlet.beans.ProductBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's database: the config rows from the API and the products marked as favourites.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "outlet.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Replaced when getInstance is called with a different application context, so a helper bound
	 * to an earlier application is not reused.
	 */
	private static DataBaseHelper instance;
	private final Context context;
	private Dao<ConfigBean, Integer> configDao;
	private Dao<ProductBean, Integer> productDao;

	private DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * One helper for the running application.
	 */
	public static synchronized DataBaseHelper getInstance(Context context) {
		// The application context keeps the helper from holding on to an activity.
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext)
			instance = new DataBaseHelper(appContext);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Runs on the first open of the file, and both tables are created together.
		try {
			TableUtils.createTable(connectionSource, ConfigBean.class);
			TableUtils.createTable(connectionSource, ProductBean.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	/**
	 * The DAO is created on first use and kept for later calls.
	 */
	private Dao<ConfigBean, Integer> configs() throws SQLException {
		if (configDao == null)
			configDao = getDao(ConfigBean.class);
		return configDao;
	}

	private Dao<ProductBean, Integer> products() throws SQLException {
		if (productDao == null)
			productDao = getDao(ProductBean.class);
		return productDao;
	}

	private static <T> T first(List<T> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * The stored row with this key and value, or null.
	 */
	public ConfigBean getConfig(String key, String value) {
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("setting_key", key);
		fields.put("setting_value", value);
		try {
			// Both fields must match exactly; queryForFieldValuesArgs passes them as arguments,
			// not as SQL text.
			return first(configs().queryForFieldValuesArgs(fields));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void saveConfig(ConfigBean configBean) {
		try {
			// Always inserts, so saving a key twice leaves two rows.
			configs().create(configBean);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The newest stored row for this key, or null.
	 */
	public ConfigBean getConfigBy(String key) {
		try {
			// Descending id puts the newest row first: with rows 1 and 2 for contact_email, row 2
			// is returned.
			return configs().queryBuilder().orderBy("id", false)
					.where().eq("setting_key", new SelectArg(key)).queryForFirst();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Stores the product with this favourite flag, in the row of its gu_id when there is one.
	 */
	public void updateProduct(ProductBean product, int isFav) {
		try {
			// The gu_id lookup decides between insert and update. The flag is set on the caller's
			// object, so callers see the new value.
			ProductBean stored = getProductByGuID(product.gu_id);
			product.isFav = isFav;
			if (stored == null) {
				products().create(product);
			} else {
				// Copying the stored id makes update overwrite that row instead of adding a second
				// row with the same gu_id.
				product.id = stored.id;
				products().update(product);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public ProductBean getProductByGuID(int guId) {
		return first(productsWhere("gu_id", guId));
	}

	public ArrayList<ProductBean> getFavProducts() {
		// Unfavourited products keep their rows with isFav 0 and are filtered out here.
		return new ArrayList<ProductBean>(productsWhere("isFav", 1));
	}

	private List<ProductBean> productsWhere(String field, Object value) {
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put(field, value);
		try {
			return products().queryForFieldValuesArgs(fields);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
