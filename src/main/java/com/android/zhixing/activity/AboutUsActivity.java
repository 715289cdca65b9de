/*
 * Shows a static about page using the about_us layout. onCreate reads the app-wide typeface from
 * MyApplication before initView runs, so initView can apply it to the title and to each text
 * block. onClick is overridden here directly, so clicks do not reach onClickListener, which is
 * left empty, and any click on the back image closes the page.
 */
package com.android.zhixing.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.widget.AlignTextView;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	ImageView backImage;
	/**
	 * 主布局
	 */
	LinearLayout mainlayout;
	/**
	 * 技术支持
	 */
	TextView tech;
	/**
	 * 技术支持内容
	 */
	AlignTextView techcontent;
	/**
	 * 联系我们
	 */
	TextView contactus;
	/**
	 * 联系我们内容
	 */
	TextView contactdetail;
	/**
	 * 返回按钮
	 */
	ImageView backbtn;
	/**
	 * Title
	 */
	TextView title;
	private Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_us);

		backImage = (ImageView) findViewById(R.id.back_btn);
		backImage.setOnClickListener(this);

		// Must be read before initView, which applies tf to every text view it looks up.
		tf = MyApplication.getTf();

		initView();
	}

	@Override
	public void onClickListener(int id) {

	}

	@Override
	public void onClick(View v) {
		// Only backImage is registered with this listener, so the view is never checked and any
		// click finishes the page.
		this.finish();
	}

	// 初始化界面控件并设置字体
	private void initView() {

		mainlayout = (LinearLayout) findViewById(R.id.main_layout);

		tech = (TextView) findViewById(R.id.tech);
		tech.setTypeface(tf);
		techcontent = (AlignTextView) findViewById(R.id.tech_content);
		techcontent.setTypeface(tf);
		contactus = (TextView) findViewById(R.id.contact_us);
		contactus.setTypeface(tf);
		contactdetail = (TextView) findViewById(R.id.contact_detail);
		contactdetail.setTypeface(tf);
		title = (TextView) findViewById(R.id.title);
		title.setTypeface(tf);
		// Looks up the same back_btn id as backImage, so both fields refer to the same view.
		backbtn = (ImageView) findViewById(R.id.back_btn);

	}

}
