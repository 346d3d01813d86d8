/*
 * Backs a grid with a list of products, one cell per product, each showing the product's name and
 * its logo loaded by the shared image loader. The item id is the product's gu_id.
 */
package com.lanrinix.outlet.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrinix.outlet.R;
import com.lanrinix.outlet.beans.ProductBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid cells of products: logo and name.
 */
public class ProductsAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes to the caller's list show once the grid is told to refresh.
	 */
	private final ArrayList<ProductBean> products;
	private final LayoutInflater inflater;

	public ProductsAdapter(ArrayList<ProductBean> products, Context context) {
		this.products = products;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public ProductBean getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).gu_id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused, so every call must set both the name and the logo.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.category_row, parent, false);
		ProductBean product = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_cat_name)).setText(product.name);
		// The loader must already be initialised, which MainApplication does at startup; the image
		// arrives asynchronously.
		ImageLoader.getInstance().displayImage(product.logo,
				(ImageView) convertView.findViewById(R.id.iv_category_logo));
		return convertView;
	}
}
