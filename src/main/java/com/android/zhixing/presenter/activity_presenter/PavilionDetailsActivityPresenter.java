/*
 * Loads one pavilion's details by id, then fills the detail screen with cover images, title,
 * follow state and count, share button, a star rating and a five-axis radar chart whose points
 * open description popups. The loaded result is kept in iResults and shared with the follow toggle
 * and the collect-list launcher. Both assume setPavilionInfoData has already delivered data, and
 * hasInit records a completed load. Following and unfollowing go through Utils, and their
 * callbacks update the icon, the count text, the cached isfollow flag and an analytics event.
 */
package com.android.zhixing.presenter.activity_presenter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.PavilionDetailsActivity;
import com.android.zhixing.activity.UserPavilionCollectActivity;
import com.android.zhixing.entity.PavilionInfoEntity;
import com.android.zhixing.model.SecondGradeModel;
import com.android.zhixing.presenter.BaseActivityPresenter;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.ScreenInfo;
import com.android.zhixing.utils.ShareUtils;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.activity.LoginActivity;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observer;

public class PavilionDetailsActivityPresenter extends BaseActivityPresenter<PavilionDetailsActivity> {
    /**
     * Axis labels for the radar chart, in the same order as the five appraisal values and the
     * popup cases 0–4; the spaces inside two labels are part of the drawn text.
     */
    private String[] mParties = new String[]{"陈列", "  文创", "交通", "服务", "客流  "};
    /**
     * Result of the last successful load; null until onNext runs, and read by setFollowedData and
     * setUserFollowedList.
     */
    private PavilionInfoEntity.ResultsEntity iResults;
    /**
     * Becomes true only in onCompleted, so a failed load leaves the collect-list button inactive.
     */
    private boolean hasInit = false;

    @Override
    public void onCreate(PavilionDetailsActivity pPavilionDetailsActivity, Bundle savedInstanceState) {
        super.onCreate(pPavilionDetailsActivity, savedInstanceState);
    }

    /**
     * Does nothing for a null id. Otherwise it shows a progress dialog, fetches the pavilion, then
     * stores and renders the result. The dialog is dismissed in all three callbacks, so it closes
     * whether the fetch succeeds or fails.
     */
    public void setPavilionInfoData(String gid) {
        if (gid != null) {
            showProgressDialog(null);
            SecondGradeModel.fetchPavilionInfoData(gid, getContext()).subscribe(new Observer<PavilionInfoEntity>() {
                @Override
                public void onCompleted() {
                    dismissProgressDialog();
                    hasInit = true;
                }

                @Override
                public void onError(Throwable e) {
                    // Errors only print the trace: no message is shown and iResults keeps its
                    // previous value.
                    dismissProgressDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(PavilionInfoEntity pPavilionInfoEntity) {
                    dismissProgressDialog();
                    // The result is cached before rendering so later user actions work on the same
                    // object the screen shows.
                    iResults = pPavilionInfoEntity.results;
                    initUserInfo(iResults);
                }
            });
        }
    }

    /**
     * Fills the header views from one result, building the chart first. isfollow 1 shows the
     * followed icon; any other value shows the unfollowed one.
     */
    public void initUserInfo(PavilionInfoEntity.ResultsEntity results) {
        setChartData(results);
        getContext().getIv_head().setImageURI(ImageTools.getHeadImageUrl(results.coverUrl.url));
        // The header background uses the same cover URL with an image-processing query appended,
        // so it loads a separate image from the head picture.
        getContext().getIv_header_background().setImageURI(Uri.parse(results.coverUrl.url + "?imageMogr2/thumbnail/500x/blur/10x5"));
        getContext().getTv_title().setText(results.nameBase);
        if (results.isfollow == 1) {
            getContext().getIv_follow().setImageResource(R.drawable.center_followed);
        } else {
            getContext().getIv_follow().setImageResource(R.drawable.center_follow);
        }
        // %d writes the integer count, e.g. 12 shows as "12"; setFollowedData later parses this
        // text back to change it.
        getContext().getTv_followed_count().setText(String.format("%d", results.follow));
        //分享链接为"-"时，不显示分享按钮
        if (!results.shareUrl.equals("-")) {
            getContext().getShareImage().setVisibility(View.VISIBLE);
            // Share setup receives the activity's controller and share view plus this pavilion's
            // cover URL, objectId and name.
            ShareUtils.getInstance().initGalleryShare(((PavilionDetailsActivity) getContext()).mController, getContext(), results.coverUrl.url, results.objectId,
                    results.nameBase, ((PavilionDetailsActivity) getContext()).shareImage);
        } else {
            getContext().getShareImage().setVisibility(View.GONE);
        }
    }

    /**
     * 设置雷达图的各种数据以及布局
     * @param results 表中有一个称为Composite的属性，为综合评分，按照此参数可在表前面的五角星中显示展馆的热门程度。
     */
    public void setChartData(final PavilionInfoEntity.ResultsEntity results) {
        // Shows the chart and starts a 1400 ms animation on both axes; the data is attached and
        // the chart redrawn at the end of the method.
        getContext().getChart().setVisibility(View.VISIBLE);
        getContext().getChart().animateXY(1400, 1400);
        final PavilionInfoEntity.ResultsEntity.Appraisal iAppraisal = results.appraisal;
        // Tapping a point on either data set opens a popup with that axis's description. The x
        // index picks the text and a fixed dp offset, e.g. index 2 shows traffic_desc 150 dp right
        // and 225 dp down from the rating layout. Nothing opens when appraisal is null.
        getContext().getChart().setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if ((dataSetIndex == 0 || dataSetIndex == 1) && iAppraisal != null) {
                    switch (h.getXIndex()) {
                        case 0:
                            buildPopWindow(h, iAppraisal.display_desc, 120, 5);
                            break;
                        case 1:
                            buildPopWindow(h, iAppraisal.content_desc, 160, 105);
                            break;
                        case 2:
                            buildPopWindow(h, iAppraisal.traffic_desc, 150, 225);
                            break;
                        case 3:
                            buildPopWindow(h, iAppraisal.service_desc, -20, 225);
                            break;
                        case 4:
                            buildPopWindow(h, iAppraisal.flow_desc, -60, 105);
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Five axes; with five labels, i % mParties.length is just i, so xVals gets each label
        // once and in order.
        int cnt = 5;
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        KLog.e("stars=" + getContext().getRating().getNumStars() + " max=" + getContext().getRating().getRating());
        // composite drives the star bar; see setStar for the mapping.
        double iComposite = results.composite;
        setStar(iComposite);
        // Without appraisal, yVals1 stays empty and only the grey reference set is drawn.
        if (iAppraisal != null) {
            yVals1.add(new Entry(iAppraisal.display, 0));
            yVals1.add(new Entry(iAppraisal.content, 1));
        yVals1.add(new Entry(iAppraisal.traffic, 2));
        yVals1.add(new Entry(iAppraisal.service, 3));
        yVals1.add(new Entry(iAppraisal.flow, 4));
    }
        // A constant value of 10 on each axis forms the full-scale backdrop behind the real
        // scores.
        yVals2.add(new Entry(10, 0));
        yVals2.add(new Entry(10, 1));
        yVals2.add(new Entry(10, 2));
        yVals2.add(new Entry(10, 3));
        yVals2.add(new Entry(10, 4));

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < cnt; i++) {
            KLog.e(mParties[i % mParties.length]);
            xVals.add(mParties[i % mParties.length]);
        }

        // The scored set is filled dark blue at alpha 100 out of 255, with zero line width.
        RadarDataSet set1 = new RadarDataSet(yVals1, "");
        set1.setColor(0xff3d6179);
        set1.setFillAlpha(100);
        set1.setHighlightEnabled(false);
        set1.setFillColor(0xff3d6179);
        set1.setDrawFilled(true);
        set1.setLineWidth(0f);

        RadarDataSet set2 = new RadarDataSet(yVals2, "");
        set2.setColor(0xfff2f2f2);
        set2.setFillColor(0xffd5d5d5);
        set2.setDrawFilled(true);
        set2.setHighlightEnabled(false);
        set2.setLineWidth(0.1f);

        // set2 is added before set1 so the grey backdrop is index 0 and is drawn first, with the
        // scores on top; the listener accepts both indices.
        ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();
        sets.add(set2);
        sets.add(set1);

        RadarData data = new RadarData(xVals, sets);
        data.setValueTypeface(MyApplication.getTf());
        // Text size 0 and drawValues false keep numeric labels off the chart.
        data.setValueTextSize(0f);
        data.setDrawValues(false);
        getContext().getChart().setData(data);
        getContext().getChart().invalidate();

    }

    /**
     * Maps composite to half-star steps: each range (n-1, n] for n = 1..10 gives n / 2 stars, e.g.
     * 7.3 falls in (7, 8] and sets 4.0. Values at or below 0 or above 10 leave the rating as it
     * was.
     */
    private void setStar(double pComposite) {
        if (pComposite > 0 && pComposite <= 1) {
            getContext().getRating().setRating(0.5f);
        } else if (pComposite > 1 && pComposite <= 2) {
            getContext().getRating().setRating(1.0f);
        } else if (pComposite > 2 && pComposite <= 3) {
            getContext().getRating().setRating(1.5f);
        } else if (pComposite > 3 && pComposite <= 4) {
            getContext().getRating().setRating(2.0f);
        } else if (pComposite > 4 && pComposite <= 5) {
            getContext().getRating().setRating(2.5f);
        } else if (pComposite > 5 && pComposite <= 6) {
            getContext().getRating().setRating(3.0f);
        } else if (pComposite > 6 && pComposite <= 7) {
            getContext().getRating().setRating(3.5f);
        } else if (pComposite > 7 && pComposite <= 8) {
            getContext().getRating().setRating(4.0f);
        } else if (pComposite > 8 && pComposite <= 9) {
            getContext().getRating().setRating(4.5f);
        } else if (pComposite > 9 && pComposite <= 10) {
            getContext().getRating().setRating(5.0f);
        }
    }

    /**
     * Inflates the marker layout into a focusable, wrap-content popup that closes on an outside
     * touch. It is anchored below relative_rating and shifted by the given dp offsets, converted
     * to pixels.
     */
    private void buildPopWindow(Highlight h, String text, int x, int y) {
        View popupView = getContext().getLayoutInflater().inflate(R.layout.custom_marker_view, null);
        PopupWindow iPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        iPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        iPopupWindow.setTouchable(true);
        iPopupWindow.setOutsideTouchable(true);
        View iViewById = getContext().findViewById(R.id.relative_rating);
        TextView tvContent = (TextView) popupView.findViewById(R.id.tvContent);
        tvContent.setText(text);
        iPopupWindow.showAsDropDown(iViewById, ScreenInfo.dip2px(getContext(), x), ScreenInfo.dip2px(getContext(), y));
    }

    /**
     * Toggles the follow state. A logged-out user is sent to the login screen with a push-up
     * animation and nothing else changes. Otherwise the pavilion name becomes the analytics
     * attribute, and isfollow picks unfollow (1) or follow (0). Any other value does nothing.
     * Requires iResults to be loaded.
     */
    public void setFollowedData() {
        if (!MyApplication.isLogin()) { //跳转登录
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            getContext().overridePendingTransition(R.anim.pushup, 0);
        } else {
            final HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("展馆名", iResults.nameBase);
            if (iResults.isfollow == 1) {//取消收藏
                // The count changes from the displayed text in the callback, for example "12"
                // becomes "11", together with isfollow and the icon.
                Utils.removeCollect(getContext(), iResults.objectId, new Utils.Collect() {
                    @Override
                    public void doCollect() {
                        // Re-checks the cached flag so the count is only decremented while the
                        // pavilion is still marked followed; the flag is set to 0 after the icon
                        // and event update.
                        if (iResults.isfollow == 1) {
                            getContext().getTv_followed_count().setText(String.format("%d", (Integer.parseInt(getContext().getTv_followed_count().getText().toString()) - 1)));
                        }
                        cancelCollectPavilion(hashMap);
                        iResults.isfollow = 0;
                    }
                }, 0);
            } else if (iResults.isfollow == 0) {  //收藏
                Utils.collect(getContext(), iResults.objectId, new Utils.Collect() {
                    @Override
                    public void doCollect() {
                        // Mirrors the unfollow path. The displayed count goes up by one, e.g. "11"
                        // to "12", only while the flag is still 0, and the flag is then set to 1.
                        if (iResults.isfollow == 0) {
                            getContext().getTv_followed_count().setText(String.format("%d", (Integer.parseInt(getContext().getTv_followed_count().getText().toString()) + 1)));
                        }
                        savePavilion(hashMap);
                        iResults.isfollow = 1;
                    }
                }, 0);
            }
        }
    }

    /**
     * Opens the collect list for this pavilion, passing its objectId as the "objectId" extra;
     * ignored until a load has completed.
     */
    public void setUserFollowedList() {
        if (hasInit) {
            Intent intent = new Intent(getContext(), UserPavilionCollectActivity.class);
            //向收藏列表传递值
            intent.putExtra("objectId", iResults.objectId);
            getContext().startActivity(intent);
        }
    }

    /**
     * Shows the followed icon and logs the follow event with the pavilion name.
     */
    private void savePavilion(HashMap<String, String> hashMap) {
        getContext().getIv_follow().setImageResource(R.drawable.center_followed);
        MobclickAgent.onEvent(getContext(), "pavilionCollection", hashMap);
    }

    /**
     * Counterpart of savePavilion for unfollowing: restores the unfollowed icon and logs the
     * cancel event.
     */
    private void cancelCollectPavilion(HashMap<String, String> hashMap) {
        getContext().getIv_follow().setImageResource(R.drawable.center_follow);
        MobclickAgent.onEvent(getContext(), "cancelPavilionCollection", hashMap);
    }
}
