/*
 * Shows product categories in a grid, fetched through AppProxy with this fragment as the callback
 * receiver, and opens a BrandsFragment for the tapped category. onCreateView sets up the action
 * bar and the grid, sends the request, wires the click handler and then checks connectivity. The
 * grid gets an adapter only once onSuccess receives an envelope whose error is 0, so until then it
 * shows no items. The beans list is shared by the adapter and the click handler, and each
 * successful response replaces both the list and the adapter.
 */
package com.lanrinix.outlet.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrinix.outlet.R;
import com.lanrinix.outlet.beans.CategoriyBean;
import com.lanrinix.outlet.beans.EnvelopeBean;
import com.lanrinix.outlet.connection.AppProxy;
import com.lanrinix.outlet.connection.RequestBeanInterface;
import com.lanrinix.outlet.quickreturn.QuickReturnGridView;
import com.lanrinix.outlet.quickreturn.QuickReturnViewType;
import com.lanrinix.outlet.util.FragmentInterface;
import com.lanrinix.outlet.util.Utility;

import java.util.ArrayList;

import net.ahammad.googleanalytic.AnalyticHelper;
import net.ahammad.googleanalytic.GoogleAnayticFragment;

public class CategoryFragment extends GoogleAnayticFragment implements RequestBeanInterface {
	private ArrayList<CategoriyBean> beans;
	private CategoryAdapter adapter;
	QuickReturnGridView gridView;
	FragmentInterface fragmentInterface;
	RequestBeanInterface requestBeanInterface;
	private View mainView;
	// fields for quick return view
	private LinearLayout mFooter;
	private int mState = STATE_ONSCREEN;
	private int mScrollY;
	private int mMinRawY = 0;
	private int mQuickReturnHeight;
	private static final int STATE_ONSCREEN = 0;
	private static final int STATE_OFFSCREEN = 1;
	private static final int STATE_RETURNING = 2;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// Throws ClassCastException if the host activity does not implement FragmentInterface. The
		// click handler relies on this reference to swap in the brands screen.
		fragmentInterface = (FragmentInterface) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		AnalyticHelper.setScreenName(getClass().getName());

		getSherlockActivity().getSupportActionBar().setTitle(
				R.string.category_title);
		getSherlockActivity().getSupportActionBar().show();
		getSherlockActivity().getSupportActionBar().setDisplayShowHomeEnabled(
				false);

		requestBeanInterface = this;

		mainView = inflater.inflate(R.layout.category_fragment, null);
		gridView = (QuickReturnGridView) mainView.findViewById(R.id.gv_category);
		// The footer is looked up in the activity's layout, not in mainView, so it must already
		// exist in the host when this runs. It is then handed to the grid as its bottom
		// quick-return view.
		mFooter = (LinearLayout)getActivity().findViewById(R.id.main_footer);
		gridView.setReturnViewType(QuickReturnViewType.BOTTOM);
		gridView.setQuickReturnView(mFooter);

		loadData();
		quickReturnListeners();
		// The request has already been sent by this point, so it still goes out when offline. This
		// check only replaces the grid with the error panel.
		checkInternet();

		return mainView;
	}

	private void checkInternet() {
		if (!Utility.isConnected(getActivity()))
			showNothing(R.string.no_internet, R.string.no_internet_msg);
	}

	/**
	 * Reuses the shared error panel: it hides the grid and fills the panel's title and reason from
	 * the two string resource ids.
	 */
	private void showNothing(int dialogTitle, int dialogMsg) {
		gridView.setVisibility(View.GONE);
		RelativeLayout noNetwork = (RelativeLayout) mainView.findViewById(R.id.no_internet);
		noNetwork.setVisibility(View.VISIBLE);
		TextView title = (TextView) mainView.findViewById(R.id.tv_error_dialog_title);
		title.setText(dialogTitle);
		TextView msg = (TextView) mainView.findViewById(R.id.tv_error_dialog_reason);
		msg.setText(dialogMsg);
	}

	private void loadData() {
		beans = new ArrayList<CategoriyBean>();
		// The proxy is given the bean class name and this fragment as its callback. The list
		// created above is replaced wholesale in onSuccess.
		new AppProxy(CategoriyBean.class.getName(), requestBeanInterface).getCategories("");

	}

	private void quickReturnListeners() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The chosen category's id and name go to BrandsFragment as arguments under catId
				// and catName. The host is then asked to switch to that fragment, with true as the
				// second argument.
				BrandsFragment brandsFragment = new BrandsFragment();
				CategoriyBean bean = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("catId", bean.id);
				bundle.putString("catName", bean.name);
				brandsFragment.setArguments(bundle);

				fragmentInterface.changeFragment(brandsFragment, true);
			}
		});
	}

	class CategoryAdapter extends BaseAdapter {
		ImageLoader imageLoader = ImageLoader.getInstance();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only a fresh row is inflated and has its views looked up. A recycled row reuses the
			// ViewHolder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.category_row, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_category_logo);
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_cat_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CategoriyBean bean = getItem(position);
			holder.textView.setText(bean.name);
			// Image loading is delegated to the shared ImageLoader instance, which fills the
			// possibly recycled ImageView from bean.image.
			imageLoader.displayImage(bean.image, holder.imageView);
			return convertView;
		}

		@Override
		public int getCount() {

			return beans.size();
		}

		@Override
		public CategoriyBean getItem(int position) {

			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		class ViewHolder {
			ImageView imageView;
			TextView textView;
		}
	}

	@Override
	public Activity onRequestStart() {

		// Supplies the activity that the proxy needs when the request starts.
		return getSherlockActivity();
	}

	@Override
	public void onSuccess(Object beanObject, String requestTag) {
		// These are unchecked casts: the proxy must deliver an EnvelopeBean whose data is a list
		// of CategoriyBean. A non-zero error leaves the grid without a new adapter.
		EnvelopeBean bean = (EnvelopeBean) beanObject;
		if (bean.error == 0) {
			beans = (ArrayList<CategoriyBean>) bean.data;
			adapter = new CategoryAdapter();
			gridView.setAdapter(adapter);
		}
	}

	@Override
	public void onSuccessArray(ArrayList<Object> array) {

	}

	@Override
	public void onFailure(Object beanObject, String requestTag) {

	}

	@Override
	public FragmentManager onConnectionFailure() {

		// Gives the proxy the activity's support fragment manager when the connection fails.
		return getSherlockActivity().getSupportFragmentManager();
	}

}
