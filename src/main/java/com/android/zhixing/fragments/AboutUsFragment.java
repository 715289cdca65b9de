/*
 * Shows the about-us screen by inflating the about_us layout, setting a fixed title and the menu
 * icon on the header's back button, and applying the typeface from MyApplication to the technology
 * and contact texts.
 */
package com.android.zhixing.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.widget.AlignTextView;

@SuppressLint("ValidFragment")
public class AboutUsFragment extends Fragment {
	private TextView title;
	private ImageView backButton;
	private String TAG = "AboutUsFragment";
	TextView techTitle;
	AlignTextView techContent;
	TextView contactTitle, contactDetail;
	LinearLayout container;
	TextView footerView;
	ImageView bgImage, logoImage;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means container's layout parameters are not applied to the
		// root; the fragment system attaches the returned view itself.
		View root = inflater.inflate(R.layout.about_us, null);
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		title = (TextView) root.findViewById(R.id.title);
		title.setText("关于我们");
		backButton = (ImageView) root.findViewById(R.id.back_btn);
		backButton.setImageResource(R.drawable.btn_menu);
		techTitle = (TextView) root.findViewById(R.id.tech);
		techContent = (AlignTextView) root.findViewById(R.id.tech_content);
		contactTitle = (TextView) root.findViewById(R.id.contact_us);
		contactDetail = (TextView) root.findViewById(R.id.contact_detail);
		// All four texts take the shared typeface from MyApplication, so changing it there
		// restyles this screen too.
		techTitle.setTypeface(MyApplication.getTypeface());
		techContent.setTypeface(MyApplication.getTypeface());
		contactDetail.setTypeface(MyApplication.getTypeface());
		contactTitle.setTypeface(MyApplication.getTypeface());

	}
}
