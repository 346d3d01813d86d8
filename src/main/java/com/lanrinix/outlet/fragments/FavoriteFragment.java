/*
 * Lists the user's favourite products from the local database in a grid and opens
 * ProductDetailsActivity for the tapped one. loadData reads the favourites, toggles the empty
 * state through checkNoData and builds a fresh ProductsAdapter each time. It runs in onCreateView
 * and again in every onResume, so the grid is rebuilt whenever the fragment returns to the
 * foreground.
 */
package com.lanrinix.outlet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrinix.outlet.ProductDetailsActivity;
import com.lanrinix.outlet.R;
import com.lanrinix.outlet.beans.ProductBean;
import com.lanrinix.outlet.quickreturn.QuickReturnGridView;
import com.lanrinix.outlet.quickreturn.QuickReturnViewType;
import com.lanrinix.outlet.util.DataBaseHelper;
import com.lanrinix.outlet.util.ProductsAdapter;

import java.util.ArrayList;

import net.ahammad.googleanalytic.AnalyticHelper;
import net.ahammad.googleanalytic.GoogleAnayticFragment;

public class FavoriteFragment extends GoogleAnayticFragment {

	private ArrayList<ProductBean> products;
	private ProductsAdapter adapter;
	private QuickReturnGridView mFavGridView;
	private RelativeLayout mNoData;
	private View mainView;
	private LinearLayout mFooter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AnalyticHelper.setScreenName(getClass().getName());
		getSherlockActivity().getSupportActionBar().show();
		getSherlockActivity().getSupportActionBar().setTitle(
				R.string.favorite_title);
		getSherlockActivity().getSupportActionBar().setDisplayShowHomeEnabled(
				false);


		mainView = inflater.inflate(R.layout.favorite_fragment, null);
		mNoData = (RelativeLayout)mainView.findViewById(R.id.no_favs);
		mFavGridView = (QuickReturnGridView)mainView.findViewById(R.id.gv_fav);
		// The footer comes from the host activity's layout, not this fragment's, and becomes the
		// grid's bottom quick-return view.
		mFooter = (LinearLayout)getActivity().findViewById(R.id.main_footer);

		mFavGridView.setReturnViewType(QuickReturnViewType.BOTTOM);
		mFavGridView.setQuickReturnView(mFooter);

		loadData();
		quickReturnListeners();



		return mainView;
	}

	@Override
	public void onResume() {

		super.onResume();
		// Re-querying here means favourites added or removed while another screen was in front
		// appear when the user returns. On first display this runs right after onCreateView's own
		// call.
		loadData();
	}

	private void loadData() {
		DataBaseHelper baseHelper = DataBaseHelper.getInstance(getActivity());
		products = baseHelper.getFavProducts();
		// The empty state is set before the adapter is created, so an empty list still gets an
		// adapter, just one with no items.
		checkNoData() ;
		adapter = new ProductsAdapter(products, getActivity());
		mFavGridView.setAdapter(adapter);
	}
	private void checkNoData() {
		// Empty list: the grid is hidden, and both the no_favs view and the shared error panel are
		// shown, the panel carrying the favourite-specific title and message. Otherwise both are
		// hidden again.
		if (products.isEmpty()) {
			mNoData.setVisibility(View.VISIBLE);
			mFavGridView.setVisibility(View.GONE);
			RelativeLayout noInternet = (RelativeLayout) mainView.findViewById(R.id.no_internet);
			noInternet.setVisibility(View.VISIBLE);
			TextView title = (TextView) mainView.findViewById(R.id.tv_error_dialog_title);
			title.setText(R.string.no_fav_title);
			TextView msg = (TextView) mainView.findViewById(R.id.tv_error_dialog_reason);
			msg.setText(R.string.no_fav_msg);
		}else{
			mNoData.setVisibility(View.GONE);
			mFavGridView.setVisibility(View.VISIBLE);
			mainView.findViewById(R.id.no_internet).setVisibility(View.GONE);
		}
	}
	private void quickReturnListeners() {
		mFavGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(),ProductDetailsActivity.class);
				// The product's gu_id goes to the details screen under the extra key id.
				intent.putExtra("id",adapter.getItem(position).gu_id);
				startActivity(intent);

			}
		});
	}

}
