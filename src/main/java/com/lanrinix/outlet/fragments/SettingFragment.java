/*
 * Builds the settings screen as a sectioned list with pinned headers: a business section and a
 * social media section, whose titles and rows come from string resources. loadData fills the
 * section list and a map from section title to row labels, and SettingAdapter reads both. Taps are
 * dispatched purely by section and row index. That means the click handler and the version-row
 * check in getItemView both depend on the row order set in loadData.
 */
package com.lanrinix.outlet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanrinix.outlet.R;
import com.lanrinix.outlet.WebViewActivity;
import com.lanrinix.outlet.util.DataBaseHelper;
import com.lanrinix.outlet.util.LogUtil;
import com.lanrinix.outlet.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import net.ahammad.googleanalytic.AnalyticHelper;
import net.ahammad.googleanalytic.GoogleAnayticFragment;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;
import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class SettingFragment extends GoogleAnayticFragment {

	private PinnedHeaderListView mSettingListView;
	private HashMap<String, ArrayList<String>> data;
	private ArrayList<String> sections;
	private SettingAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		AnalyticHelper.setScreenName(getClass().getName());
		getSherlockActivity().getSupportActionBar().setTitle(
				R.string.setting_title);
		getSherlockActivity().getSupportActionBar().show();
		getSherlockActivity().getSupportActionBar().setDisplayShowHomeEnabled(
				false);

		View view = inflater.inflate(R.layout.setting_fragment, null);
		mSettingListView = (PinnedHeaderListView) view
				.findViewById(R.id.lv_settings);

		loadData();

		mSettingListView
				.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
					// Taps on section headers are ignored.
					@Override
					public void onSectionClick(AdapterView<?> adapterView, View itemView,
							int section, long id) {

					}

					@Override
					public void onItemClick(AdapterView<?> adapterView, View itemView,
							int section, int row, long id) {
						// Section 0 indices follow the order of businessRows: 0 registration, 1
						// video, 2 contact, 3 tell a friend, 4 version, 5 rate. Row 4 matches no
						// branch, so tapping the version row does nothing.
						if (section == 0) {
							// The registration URL, video URL and contact email come from stored
							// config entries looked up by these keys. A row whose entry is not stored yet
							// (config not fetched) does nothing.
							DataBaseHelper baseHelper = DataBaseHelper
									.getInstance(getActivity());
							if (row == 0 && baseHelper.getConfigBy("business_registration") != null) {
								Intent intent = new Intent(getActivity(),
										WebViewActivity.class);
								intent.putExtra("title",
										getString(R.string.bus_reg_title));
								intent.putExtra(
										"url",
										baseHelper
												.getConfigBy(
														"business_registration").setting_value);
								startActivity(intent);

							} else if (row == 1 && baseHelper.getConfigBy("video_url") != null) {
								Intent intent = new Intent(getActivity(),
										WebViewActivity.class);
								intent.putExtra("title",
										getString(R.string.how_to_video));
								intent.putExtra(
										"url",
										baseHelper.getConfigBy("video_url").setting_value);
								startActivity(intent);
							} else if (row == 2 && baseHelper.getConfigBy("contact_email") != null) {
								Utility.sendMail(getActivity(),baseHelper.getConfigBy("contact_email").setting_value);
							} else if (row == 3) {
								// Row 3 hands a fixed promotional text to the share helper and
								// does not depend on any stored config.
								Utility.share(getActivity(),"Download Outlet, Your local mall... At your fingertips!\n\nhttps://download.example/app");
							}else if(row==5){
								LogUtil.debug("devlog",getActivity().getPackageName());
								// Row 5 opens the store listing for this app's own package name,
								// which is also written to the debug log.
								Utility.openPlayStore(getActivity(),getActivity().getPackageName());
							}
						} else if (section == 1) {
							// Section 1 opens each social page in WebViewActivity at a fixed
							// address. The intent is built once, and only its extras differ by
							// row.
							Intent intent = new Intent(getActivity(),
									WebViewActivity.class);
							if (row == 0) {
								intent.putExtra("title",
										getString(R.string.facebook));
								intent.putExtra("url",
										"https://www.facebook.com/example_page");
								
							} else if (row == 1) {
								intent.putExtra("title",
										getString(R.string.twitter));
								intent.putExtra("url",
										"https://twitter.com/example_page");
								
							} else if (row == 2) {
								intent.putExtra("title",
										getString(R.string.instagram));
								intent.putExtra("url",
										"http://instagram.com/example_page");
								
							}
							startActivity(intent);
						}
					}
				});
		return view;
	}

	private void loadData() {
		sections = new ArrayList<String>();
		data = new HashMap<String, ArrayList<String>>();

		// Section titles double as map keys, so two sections with the same title string would
		// share a single row list.
		sections.add(getString(R.string.business));
		ArrayList<String> businessRows = new ArrayList<String>();

		businessRows.add(getString(R.string.business_reg));
		businessRows.add(getString(R.string.how_to_video));
		businessRows.add(getString(R.string.contact_us));
		businessRows.add(getString(R.string.tell_afriend));
		// Must stay at index 4, because getItemView and the click handler both identify the
		// version row by that position.
		businessRows.add(getString(R.string.version));
		businessRows.add(getString(R.string.rate_on_play));

		data.put(getString(R.string.business), businessRows);

		sections.add(getString(R.string.social_media));
		ArrayList<String> socialRows = new ArrayList<String>();
		socialRows.add(getString(R.string.facebook));
		socialRows.add(getString(R.string.twitter));
		socialRows.add(getString(R.string.instagram));
		data.put(getString(R.string.social_media), socialRows);

		// Created last, after both lists are filled, because the adapter reads them for counts and
		// labels.
		adapter = new SettingAdapter();
		mSettingListView.setAdapter(adapter);
	}

	class SettingAdapter extends SectionedBaseAdapter {

		private LayoutInflater inflater;

		public SettingAdapter() {
			// Needs the fragment to be attached. It is built from loadData during onCreateView,
			// when the activity is available.
			inflater = getActivity().getLayoutInflater();
		}

		@Override
		public String getItem(int section, int position) {
			// Resolves the section index to its title, then the title to its row list. For
			// example, section 1 and position 2 give the instagram label.
			return data.get(sections.get(section)).get(position);
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return sections.size();
		}

		@Override
		public int getCountForSection(int section) {
			return data.get(sections.get(section)).size();
		}

		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.setting_row, null);
			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_setting_row);
			textView.setText(getItem(section, position));
			// Position 4 of section 0 is the version row. Only that row's subtitle is made visible
			// and filled with the app version; a recycled view's subtitle is hidden for other rows.
			if (position == 4 && section == 0) {
				TextView version = (TextView) convertView
						.findViewById(R.id.tv_subtitle);
				version.setVisibility(View.VISIBLE);
				version.setText(Utility.getAppVersion());
			} else {
				convertView.findViewById(R.id.tv_subtitle).setVisibility(View.GONE);
			}
			// The helper receives the position within the section, not the flat list position, so
			// styling restarts at 0 in each section.
			Utility.setListViewBgRows(convertView, position);
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {
			// Headers reuse convertView when one is given and only refresh the title text.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.setting_header, null);
			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_setting_header);
			textView.setText(sections.get(section));
			return convertView;
		}

	}
}
