/*
 * Runs the settings screen shown inside a SlidActivity. It shows the stored user's avatar and
 * nickname, the app version, the size of the external cache folder and a push-notification switch,
 * and routes taps to about, feedback, cache cleaning, login and logout. Setup is split over the
 * lifecycle: onCreate reads the sliding menu, image options, cache path and saved push flag.
 * onCreateView inflates rootView and wires the menu button, onActivityCreated binds views and
 * listeners and opens the USER_INFO database, and onResume refreshes the user row and recomputes
 * the cache size. The first stored DBUserInfoEntity decides whether the login row logs in or logs
 * out.
 */
package com.android.zhixing.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.AboutUsActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.SlidActivity;
import com.android.zhixing.entity.DBUserInfoEntity;
import com.android.zhixing.task.CacheSizeTask;
import com.android.zhixing.task.CleanCacheTask;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;

@SuppressLint("ValidFragment")
public class SettingsFragment extends Fragment implements View.OnClickListener{
	/**
	 * View references filled by bindViews from rootView; they stay null until onActivityCreated
	 * has run, so no code before it may touch them.
	 */
	private RelativeLayout aboutUsLayout,feedbackLayout,messagePushLayout,cleanCacheLayout,versionLayout,loginLayout,loginStateLayout;
	private ToggleButton pushToggle;
    private LinearLayout linearLayout;
	private TextView nameText,cacheSizeText,versionText,loginText,titleText,titleView;
	private ImageView headImage,bottomImage,logoImage,backImage,backButton,bottomButton;
	/**
	 * Preferences file PUSH_SWITCH; its boolean key isOpened holds the user's push choice and is
	 * rewritten on every toggle.
	 */
	SharedPreferences pushSwitchPrefs;
	SharedPreferences userPrefs;
	/**
	 * Menu of the host activity, read by casting to SlidActivity, so hosting this fragment in any
	 * other activity fails with a ClassCastException in onCreate.
	 */
	SlidingMenu slidingMenu;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	private String cachePath;
	private PackageManager packageManager;

	private View rootView;

	UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * Push choice read once in onCreate, defaulting to true when isOpened was never saved; later
	 * toggles write only the preferences, not this field.
	 */
	private boolean isPushOpened;
	/**
	 * Opened in onActivityCreated; onResume and the login row read the first DBUserInfoEntity from
	 * it to decide whether a user is logged in.
	 */
	DbUtils dbUtils;

	ImageView coverImage;

	private Typeface typeface;

	
	/**
	 * Opens the sliding menu with animation when the title bar's menu button is tapped.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			slidingMenu.showMenu(true);
		}
	}; 
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        typeface = MyApplication.getTypeface();

		slidingMenu = ((SlidActivity)getActivity()).slidingMenu;
		// Display options for the avatar loaded in onResume; imageScaleType is set twice and the
		// builder keeps the last value, EXACTLY, while RGB_565 stores two bytes per pixel.
		displayOptions = new DisplayImageOptions.Builder()
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .b(R.color.gray)
		.a(new com.nostra13.universalimageloader.core.b.c(90))
        .b(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .d(true)
        .a(true)
        .build();
        
        packageManager = getActivity().getPackageManager();
        // Cache directory of this app on external storage
        cachePath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Android"
        		+File.separator+"data"+File.separator+getActivity().getApplication().getPackageName()+File.separator+"cache";
        pushSwitchPrefs = getActivity().getSharedPreferences("PUSH_SWITCH", Context.MODE_PRIVATE);
        isPushOpened = pushSwitchPrefs.getBoolean("isOpened", true);
	}
	

	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout_ attributes on the root of fragment_setting are not
		// applied; the view is kept in rootView for bindViews.
		rootView = inflater.inflate(R.layout.fragment_setting, null);
		titleText = (TextView) rootView.findViewById(R.id.title);
		backImage = (ImageView) rootView.findViewById(R.id.back_btn);
		backImage.setImageResource(R.drawable.btn_menu);
		backImage.setOnClickListener(backClickListener);
		// Fetches the menu again if it was still null when onCreate ran, so the menu button has a
		// menu to open.
		if (null == slidingMenu) {
			slidingMenu = ((SlidActivity)getActivity()).slidingMenu;
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// bindViews must run before bindClickListeners, which sets listeners on the fields it
		// fills; both depend on rootView from onCreateView.
		bindViews();
		bindClickListeners();
		dbUtils = DbUtils.create(getActivity(), "USER_INFO");
        
        userPrefs = getActivity().getSharedPreferences("users", Context.MODE_PRIVATE);
		
		versionText.setText(getVersionName(getActivity()));
		
		// The switch is set before its listener is attached, so showing the saved state neither
		// calls PushAgent nor rewrites the preference.
		if (isPushOpened) {
			pushToggle.b();
		} else {
			pushToggle.setToggleOff();
		}
		pushToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			
			@Override
			public void onToggle(boolean on) {
				// Turns Umeng push on or off and saves the choice with commit, which writes
				// synchronously, so the next onCreate reads the new value.
				if (on) {
					PushAgent.getInstance(getActivity()).enable();
					pushSwitchPrefs.edit().putBoolean("isOpened", true).commit();
				} else {
					PushAgent.getInstance(getActivity()).disable();
					pushSwitchPrefs.edit().putBoolean("isOpened", false).commit();
				}
				
			}
		});
	}
	
	private void bindClickListeners() {
        // Tapping this container pops the top entry of the fragment back stack.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
		aboutUsLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		cleanCacheLayout.setOnClickListener(this);
		
		// The cover image asks to log out on every tap, without checking whether a user is stored.
		coverImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                showLogoutConfirm();
			}
		});
		
		loginLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Fragment loginFragment;
				try {
					// With no stored user, LoginFragment is added over frame_main and pushed on
					// the back stack so Back returns here; with a user row present, the same row
					// asks to log out instead. A DbException is only printed, leaving the tap
					// without effect.
					if (dbUtils.findFirst(DBUserInfoEntity.class) == null) {
							loginFragment = new LoginFragment();
							FragmentManager fManager = getFragmentManager();
							FragmentTransaction fTransaction = fManager.beginTransaction();
							fTransaction.add(R.id.frame_main, loginFragment).addToBackStack(null).commit();
					} else {
						showLogoutConfirm();
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
	};
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Re-read on every resume so a login done in LoginFragment shows up on return; when no
			// row exists the layout, name and login text are left as they were.
			DBUserInfoEntity userInfo = dbUtils.findFirst(DBUserInfoEntity.class);
			userInfo = dbUtils.findFirst(DBUserInfoEntity.class);
			if (userInfo != null) {
				loginStateLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(userInfo.headimgurl,headImage,displayOptions);
				nameText.setText(userInfo.nickname);
				loginText.setText(R.string.logout);
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The cache folder size is recomputed in the background on each resume, and CacheSizeTask
		// is handed cacheSizeText for the result.
		new CacheSizeTask(cacheSizeText,getActivity()).execute(cachePath);
	}

    /**
     * Asks for confirmation before logging out; cancel only dismisses the dialog, confirm runs
     * logout.
     */
    public void showLogoutConfirm(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定注销？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });

        builder.show();

    }

	
    /**
     * Shows a progress dialog that outside touches cannot close, then starts MyApplication's
     * logout, handing the dialog and this fragment to LogoutCallback.
     */
    void logout() {
        final ProgressDialog pd = new ProgressDialog(getActivity());
    	String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
         MyApplication.getInstance().logout(new LogoutCallback(this, pd));
    }
	/** 
     * 返回应用程序在清单文件中的版本号
     */ 
    public String getVersionName(Context context){ 
        // Falls back to a fixed message when the package lookup throws; if the manifest declares
        // no versionName, null is returned.
        String version = "";
        try{ 
            PackageManager manager = context.getPackageManager(); 
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0); 
            version = info.versionName;
        } catch(Exception e){ 
            e.printStackTrace(); 
            version = "该软件无版本号";
        }
        return version; 
    } 

	/**
	 * Looks up every view of fragment_setting in rootView, so it may only run after onCreateView;
	 * titleView and backButton resolve the same ids as titleText and backImage. The shared
	 * typeface is then applied to the four value texts.
	 */
	private void bindViews() {
		headImage = (ImageView) rootView.findViewById(R.id.iv_head);
		nameText = (TextView) rootView.findViewById(R.id.tv_name);
		loginStateLayout = (RelativeLayout)rootView.findViewById(R.id.relative_opinion_login_state);
		aboutUsLayout = (RelativeLayout) rootView.findViewById(R.id.relative_about_us);
		feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.relative_opinion_feed_back);
		pushToggle = (ToggleButton) rootView.findViewById(R.id.button_switch);
		messagePushLayout = (RelativeLayout) rootView.findViewById(R.id.relative_message_push);
		cacheSizeText = (TextView) rootView.findViewById(R.id.tv_clean_cache);
		cleanCacheLayout = (RelativeLayout) rootView.findViewById(R.id.relative_clean_cache);
		versionText = (TextView) rootView.findViewById(R.id.tv_version_code);
		versionLayout = (RelativeLayout) rootView.findViewById(R.id.relative_version_code);
		loginText = (TextView) rootView.findViewById(R.id.tv_login);
		loginLayout = (RelativeLayout) rootView.findViewById(R.id.relative_login);
		bottomImage = (ImageView) rootView.findViewById(R.id.iv_bottom);
		logoImage = (ImageView) rootView.findViewById(R.id.iv_logo);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linear);
		titleView = (TextView) rootView.findViewById(R.id.title);
		backButton  = (ImageView) rootView.findViewById(R.id.back_btn);
		bottomButton = (ImageView) rootView.findViewById(R.id.button1);
		coverImage = (ImageView) rootView.findViewById(R.id.iv_cover);
        nameText.setTypeface(typeface);  
        cacheSizeText.setTypeface(typeface);  
        loginText.setTypeface(typeface);  
        versionText .setTypeface(typeface);  
	}

	/**
	 * Only the about, feedback and clean-cache rows are registered with this listener; any other
	 * id falls through to default.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.relative_about_us:
			intent.setClass(getActivity(), AboutUsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.relative_opinion_feed_back:
			FeedbackAgent agent = new FeedbackAgent(getActivity());
			agent.startFeedbackActivity();
			break;
		case R.id.relative_clean_cache:
			// Runs on the same cachePath that CacheSizeTask measures and is handed cacheSizeText.
			new CleanCacheTask(getActivity(), cacheSizeText).execute(cachePath);
			
			break;

		default:
			break;
		}
		
	}
}
