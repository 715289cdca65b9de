/*
 * Browses an exhibition's items using the MVP pattern, with ExhibitionItemPresenter as the
 * presenter type returned by getPresenterClass. The activity finds its views and exposes them, the
 * current index and the user-center flag through getters and setters so the presenter can fill and
 * read them. onCreate calls the presenter's initData and then getExhibitionItemsData with the
 * "objectId" extra. A result with code 20 scrolls the pager to the returned "index", and button1
 * clicks are forwarded to the presenter.
 */
package com.android.zhixing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.presenter.activity_presenter.ExhibitionItemPresenter;
import com.android.zhixing.view.MVPBaseActivity;
import com.android.zhixing.widget.EmptyView;
import com.android.zhixing.widget.HorizontalViewPage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * 展览作品浏览
 * 通过 {@link ExhibitionItemsActivity#start} 启动
 */
public class ExhibitionItemsActivity extends MVPBaseActivity<ExhibitionItemPresenter> {
	private RecyclerViewPager list;
	private SimpleDraweeView iv_bg;
	private SimpleDraweeView iv_bg2;
	private TextView mIndicator;
	private EmptyView tv_empty;


	public SimpleDraweeView getIv_bg() {
		return iv_bg;
	}

	public SimpleDraweeView getIv_bg2() {
		return iv_bg2;
	}

	public RecyclerViewPager getList() {
		return list;
	}

	public EmptyView getTv_empty() {
		return tv_empty;
	}

	/**
	 * Current pager position, updated through setCurrentIndex and by onActivityResult.
	 */
	private int mCurrentIndex = 0;
	private String title = "";
	private View.OnClickListener mCloseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private HorizontalViewPage.FirstPageFlingToRightListener mlistenr = new HorizontalViewPage.FirstPageFlingToRightListener() {
		@Override
		public void FlingToRight() {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	};
	/**
	 * Defaults to true and is changed only through setFromUserCenter.
	 */
	private boolean isFromUserCenter = true;

	public static final int TO_COMMENT = 10;

	//传objectId，拿展览下的图片
	public static void start(Activity context, String objectId) {
		// Opens with a push-bottom animation. The objectId extra is what onCreate hands to the
		// presenter.
		Intent starter = new Intent(context, ExhibitionItemsActivity.class);
		starter.putExtra("objectId", objectId);
		context.startActivity(starter);
		context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibition_items);
		list = (RecyclerViewPager) findViewById(R.id.list);
		iv_bg = (SimpleDraweeView) findViewById(R.id.iv_bg);
		iv_bg2 = (SimpleDraweeView) findViewById(R.id.iv_bg2);
		mIndicator = (TextView) findViewById(R.id.indictor);
		TextView mTitle = (TextView) findViewById(R.id.title);
		ImageView mCloseBtn = (ImageView) findViewById(R.id.back_btn);
		ImageView mMatrixBtn = (ImageView) findViewById(R.id.button1);
		tv_empty = (EmptyView) findViewById(R.id.ev_empty);

		mIndicator.setTypeface(MyApplication.getTf());
		if (mTitle != null) {
			mTitle.setTypeface(MyApplication.getTf());
			mTitle.setText(title);
		}
		title = getIntent().getStringExtra("title");
		if (mCloseBtn != null) {
			mCloseBtn.setOnClickListener(mCloseListener);
		}
		if (mMatrixBtn != null) {
			// button1 is hidden by default and only made visible here. Its clicks come back
			// through this activity and reach onClickListener.
			mMatrixBtn.setVisibility(View.VISIBLE);
			mMatrixBtn.setOnClickListener(this);
		}

		// The presenter is initialized before the data request. A missing "objectId" extra passes
		// null to the request.
		getPresenter().initData();
		getPresenter().getExhibitionItemsData(getIntent().getStringExtra("objectId"));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	public void setCurrentIndex(int pCurrentIndex) {
		this.mCurrentIndex = pCurrentIndex;
	}

	public TextView getIndicator() {
		return mIndicator;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public boolean isFromUserCenter() {
		return isFromUserCenter;
	}

	public void setFromUserCenter(boolean pFromUserCenter) {
		this.isFromUserCenter = pFromUserCenter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 20) {
			// If the returned data has index 5, mCurrentIndex becomes 5 and the pager scrolls
			// there. Without an "index" extra, the fallback is the current position, so the pager
			// stays where it is.
			mCurrentIndex = data.getIntExtra("index", list.getCurrentPosition());
			list.scrollToPosition(mCurrentIndex);
		}
	}

	@Override
	public void onClickListener(int id) {
		switch (id) {
            case R.id.button1:
                // Click handling for button1 is delegated to the presenter; other ids are ignored.
                getPresenter().onSelectButtonClicked();
                break;
            default:
                break;
        }
	}

	@Override
	public Class<ExhibitionItemPresenter> getPresenterClass() {
		return ExhibitionItemPresenter.class;
	}
}
