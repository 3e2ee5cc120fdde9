/*
 * Runs the home screen: a horizontal row of menu tabs over a content area that shows one page per
 * tab. The menu comes from a cached JSON copy in a content provider when its stored version
 * matches, or else from the network, whose reply is cached again; initData turns it into the taps
 * list and records the positions of the growth, show, home, shared and personal tabs. Handler
 * message 10008 then builds the pages through initFragment, keeping the fragments list
 * index-aligned with taps, and subscribes to RxBus in initLogin; a later 10010 sets isNormal so
 * key and tab callbacks start acting. Moving focus or clicking along the row restyles the old and
 * new tab views, with oldPos as the last tab, and initFocusAction calls switchFragment to show the
 * new page and hide the old one. Login, layout and menu-update events add or remove the pages of
 * tabs that need a login or a class.
 */
package com.melroria.family.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.callback.VersionCallback;
import com.melroria.family.event.LayoutEvent;
import com.melroria.family.event.LoginInitDataSucceedEvent;
import com.melroria.family.event.OnRefreshEvent;
import com.melroria.family.event.UpdateMenuEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.membersetting.activity.UpdateCheckDialog;
import com.melroria.family.func.tap.TapRecyclerPresent;
import com.melroria.family.func.watchhistory.ActivityWatchHistory;
import com.melroria.family.func.welcomepage.activity.fragment.H5Fragment;
import com.melroria.family.func.welcomepage.activity.fragment.PersonerFragmentK12;
import com.melroria.family.func.welcomepage.activity.fragment.YoYoFragment2;
import com.melroria.family.func.welcomepage.activity.model.MenuItem;
import com.melroria.family.k12.R;
import com.melroria.family.model.GlobalConfigurationInformation;
import com.melroria.family.model.ImageCollectTable;
import com.melroria.family.model.Version;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.net.OkHttpHelper;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.provider.DataOper;
import com.melroria.family.receiver.LockScreenReceiver;
import com.melroria.family.service.LoginInitDataService;
import com.melroria.family.service.LoginListenService;
import com.melroria.family.ui.BaseHomeActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.other_utils.CenterFocusLinearLayoutManager;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.view.RecyclerViewTV;
import com.squareup.picasso.Picasso;

import fm.jiecao.jcvideoplayer_lib.utils.CacheUtils;
import fm.jiecao.jcvideoplayer_lib.utils.GlideCacheUtil;
import fm.jiecao.jcvideoplayer_lib.utils.LogUtils;
import fm.jiecao.jcvideoplayer_lib.utils.callback.CallbackManager;
import fm.jiecao.jcvideoplayer_lib.utils.callback.IGlobalCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * K12同步课堂的主页Activity
 */
public class MainTapActivity2 extends BaseHomeActivity {

    /**
     * Pages keyed by tab index written as a decimal string, for example "3" for tab 3;
     * switchFragment, initKeyAction, handler message 90009 and the UpdateMenuEvent handler all
     * look pages up with this same key form.
     */
    private HashMap<String, YoYoFragment2> yoYoFragments;
	
	private RelativeLayout rlTap;
	/**
	 * Slot i holds the page for tab i or null. initFragment and the login code keep the list the
	 * same length as taps by adding a null for tabs without a page, and switchFragment does
	 * nothing when either slot is null.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Stays false until handler message 10010 runs. While false, the tab callbacks return at once,
	 * onKeyUp swallows every key and the back key needs a second press.
	 */
	private boolean isNormal = false;
	/**
	 * Set by a LayoutEvent so that the next onItemSelected skips the first-tab login redirect once
	 * and clears the flag.
	 */
	private boolean isLayoutEvent = false;
	boolean firstGrow = false;
	boolean removeFamilyFlag = false;
	boolean removeGrowFlag = false;
	/**
	 * Positions of the growth, show, personal, shared and home tabs, taken from the loop index
	 * over the received menu list in initData; -1 means no such tab, which matches no real
	 * position.
	 */
	private int grow = -1;
	private int show = -1;
	private int personal = -1;
	private int share = -1;
	private int home = -1;
	boolean hasJiaYuan = false;
	boolean hasShare = false;
	/**
	 * defaultFocus is the tab focused when the screen is ready and can come from the "defTap"
	 * intent extra; RealDefaultFocus is always the tab the server flags, and a LayoutEvent copies
	 * it back into defaultFocus.
	 */
	private int defaultFocus = 1;
	private int RealDefaultFocus = 1;
	/**
	 * Last tab selected or clicked. Back, home and leave-hint handling compare it with grow to
	 * treat the growth tab specially.
	 */
	private int zoomOutFlag = 1;
	/**
	 * Tab that had focus before the current move. Its view is looked up as oldPos minus the first
	 * visible position, because getChildAt counts only the children attached to the row.
	 */
	private int oldPos = 1;
	ArrayList<MenuItem> taps = new ArrayList<MenuItem>();
	/**
	 * True after a down or up key leaves the tab row, so the tab losing focus keeps the yellow
	 * text that marks it as current; left and right keys clear it.
	 */
	private boolean tapDown = false;
	/**
	 * Public flag read by onUserLeaveHint, which clears it instead of refocusing the row when it
	 * is set.
	 */
	public boolean openActivity = false;
	private PersonerFragmentK12 personerFragmentK12;
	private YoYoFragment2 shareFragment;
	private H5Fragment h5Fragment;
	private RecyclerViewTV recyclerViewTV;
	private Subscription subscription;
	LockScreenReceiver receiver = new LockScreenReceiver();
	private TextView tvHistory;
	private TextView tvUpdate;

	/**
	 * Resolves cls to a component, then scans at most the ten most recent running tasks for one
	 * whose base activity is that component. Returns false when the class does not resolve or no
	 * task matches.
	 */
	private boolean isExistMainActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		ComponentName cmpName = intent.resolveActivity(getPackageManager());
		boolean flag = false;
		if (cmpName != null) { // 说明系统中存在这个activity
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 获取最近开启的10个activity的信息
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
					flag = true;
					break; // 跳出循环，优化效率
				}
			}
		}
		return flag;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tap2);
		// Clears application cache data each time the screen is created; quit does the same on
		// exit.
		CacheUtils.cleanApplicationData(getApplication());
		LogUtils.d("main-onCreate=" + isExistMainActivity(MainTapActivity2.class));
		// On any launch after the first, when a task already has this activity at its base, this
		// instance finishes and sets isDuplicate so onDestroy does not quit the app. onCreate
		// still runs to the end, so the receivers that onDestroy unregisters are registered in
		// every case.
		if (!Preferences.isFirst() && isExistMainActivity(MainTapActivity2.class)) {
			isDuplicate = true;
			MainTapActivity2.this.finish();
		}
		Preferences.setIsFirst(false);
		BaseApplication.getInstance().addActivity(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Screen-off broadcasts go to LockScreenReceiver; onDestroy unregisters it.
		MainTapActivity2.this.registerReceiver(receiver, filter);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);// 让Activity支持透明
		initView2();
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Puts the content area below ll_content and lets it fill the rest of the screen.
		params1.addRule(RelativeLayout.BELOW, this.findViewById(R.id.ll_content).getId());
		this.findViewById(R.id.rl_content).setLayoutParams(params1);
		yoYoFragments = new HashMap<>();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.melroria.family.receiver.MAINEXIT");
		// A broadcast with this action makes exitReceiver call quit, which ends the app from
		// outside this screen.
		MainTapActivity2.this.registerReceiver(exitReceiver, filter1);
		// 在数据库查询菜单,p判断菜单数据是否需要更新
		if (DataOper.CheckVersion(this.getContentResolver(),
				ApiClient.API_DOMAIN_NAME + "/dz/app/page/menu/all?linkType=2",
				BaseApplication.getInstance().MenuVersion)) {
            // Cache hit: the stored version for the menu URL matches MenuVersion, so the menu JSON
            // is read from the provider and parsed with mCallback's type instead of being fetched.
            // This path does not call hasJYGY, so hasJiaYuan and hasShare keep their current
            // values, false by default, when initData reads them.
            String menuJson = DataOper.queryKey(this.getContentResolver(),
                    ApiClient.API_DOMAIN_NAME + "/dz/app/page/menu/all?linkType=2");
            Gson gson = new Gson();
            BaseArrayBean<MenuItem> baseArrayBean = gson.fromJson(menuJson, mCallback.mType);
            initData(baseArrayBean.getData());
            // Builds pages and subscriptions 200 ms later, after the adapter set in initData has
            // had time to lay out the row.
            handler.sendEmptyMessageDelayed(10008, 200);
        } else {
            // Cache miss: mCallback fills the tabs, schedules 10008 and writes the reply back into
            // the cache.
            ApiClient.instance().requestMenuItems(this, mCallback, "0,1,2");
        }

		// The login screen reports which action started it. "login_history" comes from the history
		// button and opens watch history after login, and "login_person" comes from the personal
		// tab in initFocusAction and puts focus on the first attached tab view.
		CallbackManager.getInstance().addCallback("login_success", new IGlobalCallback() {
			@Override
			public void executeCallback(@Nullable Object o) {
				String res = (String) o;
				if ("login_history".equals(res)) {
					startActivity(new Intent(MainTapActivity2.this, ActivityWatchHistory.class));
				} else if ("login_person".equals(res)) {
					recyclerViewTV.getChildAt(0).requestFocus();
				}
			}
		});
	} 

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/***
     * 更新列表数据
     * @param b
     * @param i
     */
	private void refreshData(boolean b, int i) {
		// Marks tab i visible or gone, tells the presenter to redraw that item, and after one
		// second message 10006 resets the row's layout to centered with a top margin.
		Log.v("refreshData321", "更新pos==" + i);
		if (b) {
			taps.get(i).setRemarks("visible");
		} else {
			taps.get(i).setRemarks("gone");
		}

		present.updateData(i, b);
		handler.sendEmptyMessageDelayed(10006, 1000);
	}

	/**
     * 初始化数据
     * @param data
     */
	private void initData(ArrayList<MenuItem> data) {
		// Keeps only items whose linkType is 2 or less, so positions in taps can differ from the
		// loop index i that grow, show, home, share, personal and defaultFocus record. Known link
		// addresses get fixed visibility; other items are always visible.
		taps.clear();
		for (int i = 0; i < data.size(); i++) {

			if (data.get(i).getLinkType() <= 2) {
				if (data.get(i).getLinkAddress().equals("chengzhangkongjian")) {

					MenuItem item = data.get(i);
					item.setName(data.get(i).getName());
					item.setLinkAddress("chengzhangkongjian");
					item.setRemarks("visible");
					taps.add(item);
					grow = i;
				} else if (data.get(i).getLinkAddress().equals("baobaoxiu")) {

					MenuItem item = data.get(i);
					item.setName(data.get(i).getName());
					item.setLinkAddress("baobaoxiu");
					item.setRemarks("visible");
					taps.add(item);
					show = i;
				} else if (data.get(i).getLinkAddress().equals("jiayuangongyu")) {
					MenuItem item = data.get(i);

					item.setName("家园共育");//直接改名字
					item.setLinkAddress("jiayuangongyu");
					// The if/else that follows always assigns the remark, so the final visibility
					// of this tab depends only on hasJiaYuan, which hasJYGY must set before this
					// runs.
					if (!Preferences.isLogin()) {
						item.setRemarks("gone");
					}
					if (hasJiaYuan) {
						item.setRemarks("visible");
					} else {
						item.setRemarks("gone");
					}

					taps.add(item);
					home = i;
				} else if (data.get(i).getLinkAddress().equals("yuanyuangongxiang")) {

					MenuItem item = data.get(i);
					item.setName(data.get(i).getName());
					item.setLinkAddress("yuanyuangongxiang");
					share = i;
					if (!Preferences.isLogin()) {
						item.setRemarks("gone");
					}
					// As with the home tab, hasShare alone decides the final visibility.
					if (hasShare) {
						item.setRemarks("visible");
					} else {
						item.setRemarks("gone");
					}

					taps.add(item);

				} else if (data.get(i).getLinkAddress().equals("gerenzhongxin")) {
					MenuItem item = data.get(i);
					item.setName(data.get(i).getName());
					item.setLinkAddress("gerenzhongxin");
					item.setRemarks("visible");
					taps.add(item);
					personal = i;
				} else if (data.get(i).getLinkAddress().equals("naokexue")) {

					MenuItem item = data.get(i);
					item.setName(data.get(i).getName());
					item.setLinkAddress("naokexue");
					item.setRemarks("visible");
					taps.add(item);
				} else {
					// Only linkType 2 items keep their address, which initFragment later hands to
					// H5Fragment; any other unrecognised item gets an empty address.
					MenuItem item = data.get(i);
					item.setName(data.get(i).getName());
					if (data.get(i).getLinkType() == 2) {
						item.setLinkAddress(data.get(i).getLinkAddress());

					} else {
						item.setLinkAddress("");

					}
					item.setRemarks("visible");
					taps.add(item);

				}
				// Without a "defTap" extra, the last item with defalutFocus 1 sets both focus
				// fields; for example, if only item 2 is flagged, both become 2. With the extra,
				// defaultFocus goes to the last item whose code contains the extra, and "11000"
				// forces tab 1.
				if (getIntent().getStringExtra("defTap") == null) {
					if (data.get(i).getDefalutFocus() == 1) {
						defaultFocus = i;
						RealDefaultFocus = i;
						Log.v("maintapactivity989898", "realdefaultfocus==" + RealDefaultFocus);
					}
				} else {
					if (data.get(i).getDefalutFocus() == 1) {
						RealDefaultFocus = i;
						Log.v("maintapactivity989898", "realdefaultfocus==" + RealDefaultFocus);

					}
					if (data.get(i).getCode().contains(getIntent().getStringExtra("defTap"))) {
						defaultFocus = i;
					}
					if (getIntent().getStringExtra("defTap").equals("11000")) {
						defaultFocus = 1;
					}
				}

			}

		}
		// A new presenter and adapter are built on each call, so the row always shows the current
		// taps list.
		present = new TapRecyclerPresent(this, taps);
		recyclerViewTV.setAdapter(new GeneralAdapter(present));
	}

	/**
	 * Returns the first index whose remark is "visible", or 0 when none is; for remarks gone,
	 * visible, visible it returns 1.
	 */
	private int getShowFirstPos() {
		// 展示位置第一条信息index
		int pos = 0;
		for (int i = 0; i < taps.size(); i++) {
			if (taps.get(i).getRemarks().equals("visible")) {
				pos = i;
				return pos;
			}
		}
		return pos;
	}

	private ImageView llMain;
	private TapRecyclerPresent present;
	/**
	 * Looks up the views and wires the history and update buttons and the tab row's click, focus
	 * and key behaviour; it has to run before the menu data arrives, because initData sets the
	 * adapter on recyclerViewTV.
	 */
	private void initView2() {
		tvHistory = (TextView) findViewById(R.id.tv_history);
		tvUpdate = (TextView) findViewById(R.id.tv_update);
		rlTap = (RelativeLayout) findViewById(R.id.rl_tap);
		recyclerViewTV = (RecyclerViewTV) findViewById(R.id.recyclerView);
		// When the server asked for a left-aligned menu, the tab row is given a fixed width, a
		// left margin and a place below the button bar; initLeftMenu applies the same values once
		// a new global configuration arrives.
		if (BaseApplication.getInstance().mainMenuLeftAlign) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					(int)getResources().getDimension(R.dimen.my_px_1740),
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			layoutParams.leftMargin = (int)getResources().getDimension(R.dimen.my_px_90);
			layoutParams.addRule(RelativeLayout.BELOW, this.findViewById(R.id.btns).getId());
			layoutParams.topMargin = (int)getResources().getDimension(R.dimen.my_px_20);
			rlTap.setLayoutParams(layoutParams);
		}
		// Neither button can take focus until message 10010 enables them, so remote focus starts
		// on the tab row.
		tvHistory.setFocusable(false);
		tvUpdate.setFocusable(false);
		llMain = (ImageView) findViewById(R.id.main_bg);
		tvHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Preferences.isLogin()) {
					startActivity(new Intent(MainTapActivity2.this, ActivityWatchHistory.class));
				} else {
					// Not logged in: opens the login screen with "login_history", which the
					// login_success callback turns into opening watch history.
					QRCodeActivity.actionStartLogin(mContext,"login_history");
				}
			}
		});
		tvHistory.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Down or right sends focus back to the tab at oldPos; left is consumed so focus
				// stays on the history button.
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
						|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						) {
					// Converts the adapter position to a child index; for example, oldPos 5 with
					// first visible position 2 gives child 3.
					recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()).requestFocus();
					return true;
				}
				return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
			}
		});
		tvUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				client.versionCheck(mContext, versionCallback);
			}
		});
		tvUpdate.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
						|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						) {
					recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()).requestFocus();
					return true;
				}
				// Unlike the history button, the update button leaves left and all other keys to
				// default handling.
				return false;
			}
		});
		// Horizontal row whose layout manager keeps the focused tab centered.
		recyclerViewTV.setLayoutManager(new CenterFocusLinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false, true,true));
		recyclerViewTV.setFocusable(false);

		recyclerViewTV.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
				// Clicking the current tab, or any tab before the screen is ready, does nothing.
				if(position == oldPos) {
					return;
				}

				if(!isNormal)
					return;

				// A naokexue tab at position 0 switches no page: logged in it only sets a
				// transition animation, otherwise it opens the login screen.
				if(taps.get(0).getLinkAddress().equals("naokexue") && position == 0) {
					if(Preferences.isLogin()) {
						overridePendingTransition(R.anim.slide_zoom_in,
								R.anim.slide_bottom_in);
					} else {
						QRCodeActivity.actionStartLogin(mContext);
					}
					return;
				}
				zoomOutFlag = position;
				// The personal tab while logged out is not highlighted, because initFocusAction
				// opens the login screen and returns focus to the old tab.
				if(position == personal && !Preferences.isLogin()) {
				} else {
					itemView.findViewById(R.id.img_yoyo).setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
					if (Constant.isTouch() || Constant.isOnLineK12Touch()) {
						((TextView) itemView.findViewById(R.id.tv_name))
								.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.my_px_26));
					} else {
						((TextView) itemView.findViewById(R.id.tv_name)).setTextSize(26);
					}
					((TextView) itemView.findViewById(R.id.tv_name)).setTextColor(
							getResources().getColor(R.color.color_fff200));
				}
				initFocusAction(position);
				// A tab with a background image and a non-zero image status loads that image into
				// the main background; any other tab gets the default launcher background
				// drawable.
				if (taps.get(position).getBgImg() == null
						||taps.get(position).getBgImg().isEmpty()
						||taps.get(position).getBgImgStatus()==0) {
					Picasso.with(mContext).load("1").into(llMain);
					llMain.setBackground(getResources().getDrawable(R.drawable.launcher_bg2));
				}	else {
					Log.v("maintap2222", taps.get(position).getBgImg());
					Picasso.with(mContext).load(taps.get(position).getBgImg()).into(llMain);
				}
				// The old tab is restyled and oldPos moved only when the highlight really moved to
				// the clicked tab.
				if(position == personal && !Preferences.isLogin()) {
				} else {
					if (recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()) != null) {
						recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition())
								.findViewById(R.id.img_yoyo).setBackground(getResources().getDrawable(R.color.transparent));
					}
					if (Constant.isOnLineK12Touch() || Constant.isTouch()) {
						if (recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()) != null) {
							((TextView) (recyclerViewTV.getChildAt
									(oldPos - recyclerViewTV.getFirstVisiblePosition())
									.findViewById(R.id.tv_name)))
									.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.my_px_24));
						}
					} else {
						View view = recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition());
						if (view != null) {
							TextView textView = (TextView) view.findViewById(R.id.tv_name);
							if (textView != null) {
								textView.setTextSize(24);
							}
						}
					}

					Log.v("maintaponkey", "tapdown321==" + tapDown);

					// An old tab scrolled off the row has no view to restyle.
					if (recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()) == null) {
					} else if (tapDown) {
						((TextView) recyclerViewTV.getChildAt
								(oldPos - recyclerViewTV.getFirstVisiblePosition())
								.findViewById(R.id.tv_name)).
								setTextColor(getResources().getColor(R.color.color_fff200));
					} else {
						if (recyclerViewTV.getChildAt
								(oldPos - recyclerViewTV.getFirstVisiblePosition()).findViewById(R.id.tv_name) != null) {
							((TextView) recyclerViewTV.getChildAt
								(oldPos - recyclerViewTV.getFirstVisiblePosition())
								.findViewById(R.id.tv_name)).
								setTextColor(getResources().getColor(R.color.white));
						}
					}
					oldPos = position;
				}
			}
		});
		recyclerViewTV.setOnItemListener(new RecyclerViewTV.OnItemListener() {
			/**
			 * 选择条目失去焦点时，调用
			 * @param recyclerViewTV
			 * @param itemView
			 * @param position
			 */
			@Override
			public void onItemPreSelected(RecyclerViewTV recyclerViewTV, View itemView, int position) {
				if(!isNormal)
					return;
				// Focus leaving a tab: the highlight and large text are removed, and the text
				// stays yellow only when focus went down into the content.
				itemView.findViewById(R.id.img_yoyo).setBackground(getResources().getDrawable(R.color.transparent));

				if (Constant.isOnLineK12Touch() || Constant.isTouch()) {
					((TextView) itemView.findViewById(R.id.tv_name))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.my_px_24));
				} else {
					((TextView) itemView.findViewById(R.id.tv_name)).setTextSize(24);
				}
				if(tapDown) {
					((TextView) itemView.findViewById(R.id.tv_name)).
							setTextColor(getResources().getColor(R.color.color_fff200));
				} else {
					((TextView) itemView.findViewById(R.id.tv_name)).
							setTextColor(getResources().getColor(R.color.white));
				}

				// Recording the tab being left means oldPos already holds the previous tab when
				// onItemSelected runs for the new one, so initFocusAction switches from that tab's
				// page.
				oldPos = position;
				Log.v("maintapactivity123==","oldPos onitemselector==" + oldPos);
			}
			/****
			 * 选择条目获得焦点时，调用
			 * @param parent
			 * @param itemView
			 * @param position
			 */
			@Override
			public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
				if(!isNormal) {
					return;
				}
				// The first-tab redirect runs only when no LayoutEvent is pending. Logged in,
				// focus stays on tab 0; otherwise the login screen opens and focus moves to tab 1.
				if(!isLayoutEvent) {
					isLayoutEvent = false;
					if(taps.get(0).getLinkAddress().equals("naokexue") && position == 0) {
						if(Preferences.isLogin()) {
							overridePendingTransition(R.anim.slide_zoom_in,
									R.anim.slide_bottom_in);
							recyclerViewTV.getChildAt(0).requestFocus();
						} else {
							QRCodeActivity.actionStartLogin(mContext);
							recyclerViewTV.getChildAt(1).requestFocus();
						}
						return;
					}
				} else {
					isLayoutEvent = false;
				}

				// linkType 2 tabs show their H5 page in rl_content2, the container initFragment
				// uses for them, and hide rl_content; other tabs show rl_content.
				if(present.getItem(position).getLinkType() == 2) {
					findViewById(R.id.rl_content).setVisibility(View.INVISIBLE);
					findViewById(R.id.rl_content2).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
					findViewById(R.id.rl_content2).setVisibility(View.INVISIBLE);
					itemView.findViewById(R.id.img_yoyo).setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
				}
				// Scrolls the row so the selected tab stays in view before it is restyled and its
				// page switched.
				recyclerViewTV.smoothScrollToPosition(position);

				zoomOutFlag = position;

				itemView.findViewById(R.id.img_yoyo).setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
				if (Constant.isTouch() || Constant.isOnLineK12Touch()) {
					((TextView) itemView.findViewById(R.id.tv_name))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.my_px_26));
				} else {
					((TextView) itemView.findViewById(R.id.tv_name)).setTextSize(26);
				}
				((TextView) itemView.findViewById(R.id.tv_name)).setTextColor(
						getResources().getColor(R.color.color_fff200));

				initFocusAction(position);
				if (taps.get(position).getBgImg() == null
						||taps.get(position).getBgImg().isEmpty()
						||taps.get(position).getBgImgStatus()==0) {
					Picasso.with(mContext).load("1").into(llMain);
					llMain.setBackground(getResources().getDrawable(R.drawable.launcher_bg2));
				}	else {
					Log.v("maintap2222", taps.get(position).getBgImg());
					Picasso.with(mContext).load(taps.get(position).getBgImg()).into(llMain);
				}
				//统计事件
                ZYAgent.onEvent(MainTapActivity2.this, taps.get(position).getName(), Constant.getSource() + taps.get(position).getName());
			}
			@Override
			public void onReviseFocusFollow(RecyclerViewTV recyclerViewTV, View itemView, int position) {

			}
		});
	}

	/**
	 * Messages sent to this handler: 10008 and 10010 finish start-up, 10009 restores focus after a
	 * layout event, 90009 refreshes one page and 6006 highlights the default tab. What arrives
	 * depends on which of these were posted.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1002:
				// While the growth tab is current, this message reposts itself every 10 ms,
				// replacing any pending copy; it stops once zoomOutFlag moves to another tab.
				if (zoomOutFlag == grow) {
					if (handler.hasMessages(1002)) {
						handler.removeMessages(1002);
					}
					handler.sendEmptyMessageDelayed(1002, 10);
				}
				break;
			case 1005:
				firstGrow = false;
				break;
			// Pages are built before the RxBus subscription, so login and layout events always
			// find the fragments list filled; one second later 10010 enables input.
			case 10008:
				// 初始化fragment
				initFragment();
				initLogin();
				handler.sendEmptyMessageDelayed(10010, 1000);
				break;
			case 10009:
				// Sent one second after a LayoutEvent: the personal tab's text turns white, oldPos
				// and tapDown reset, the row is shown and focus returns to the default tab.
				Log.v("maintapactivity989898","defaultFocus==" + defaultFocus);
				if((((RecyclerView)findViewById(R.id.recyclerView)).getChildAt(personal
						- recyclerViewTV.getFirstVisiblePosition())) !=null) {
					((TextView) (((RecyclerView)findViewById(R.id.recyclerView))
						.getChildAt(personal
								- recyclerViewTV.getFirstVisiblePosition()))
							.findViewById(R.id.tv_name))
							.setTextColor(getResources().getColor(R.color.white));
				}
				oldPos = defaultFocus;
				tapDown = false;
				recyclerViewTV.setVisibility(View.VISIBLE);

				if (Constant.isTouch() || Constant.isOnLineK12Touch()) {
					((TextView) recyclerViewTV.getChildAt
							(defaultFocus)
							.findViewById(R.id.tv_name)).
							setTextColor(getResources().getColor(R.color.color_fff200));
					recyclerViewTV.getChildAt(defaultFocus).findViewById(R.id.img_yoyo).
							setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
				}
				recyclerViewTV.getChildAt(defaultFocus - recyclerViewTV.getFirstVisiblePosition())
						.requestFocus();


				break;
			case 10006:
				RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The top margin works out to 150 - 92 = 58 pixels, with the row centered
				// horizontally.
				layoutParams1.topMargin = 150 - 92;
				layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				recyclerViewTV.setLayoutParams(layoutParams1);
				break;
			case 10010:
				// Input is enabled in every case, but the default tab is focused and the two
				// buttons made focusable only when that tab's view exists.
				isNormal = true;
                if((recyclerViewTV.getChildAt(defaultFocus)) !=null) {
                    recyclerViewTV.getChildAt(defaultFocus - recyclerViewTV.getFirstVisiblePosition()).requestFocus();
                    tvHistory.setFocusable(true);
                    tvUpdate.setFocusable(true);
                }
				break;
			case 90008:
				RxBus.sendMessage(new UpdateMenuEvent());
				break;
			case 90009:
				// arg1 carries the tab index from switchFragment; the page for that index is
				// redrawn.
				yoYoFragments.get("" + message.arg1).updateRecyclerView();
				break;
			case 6006:
				recyclerViewTV.getChildAt(defaultFocus).findViewById(R.id.img_yoyo)
						.setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
				if (Constant.isTouch() || Constant.isOnLineK12Touch()) {
					((TextView) recyclerViewTV.getChildAt
							(defaultFocus)
							.findViewById(R.id.tv_name))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.my_px_26));
				} else {
					((TextView) recyclerViewTV.getChildAt
							(defaultFocus)
							.findViewById(R.id.tv_name)).setTextSize(26);
				}
				((TextView) recyclerViewTV.getChildAt
						(defaultFocus)
						.findViewById(R.id.tv_name)).
						setTextColor(getResources().getColor(R.color.color_fff200));
				break;
			}
		};
	};

	/**
	 * Used after an UpdateMenuEvent: the new menu only rewrites the cache, with no pruning and no
	 * change to the tabs on screen.
	 */
	OkHttpBaseCallback mUpdateCallback = new OkHttpBaseCallback<BaseArrayBean<MenuItem>>() {
		@Override
		public void onSuccess(Response response, BaseArrayBean<MenuItem> baseDataBean) {
			initSqlite(baseDataBean, false);
		}

	};
	/**
	 * 请求菜单成功回调
	 */
	OkHttpBaseCallback mCallback = new OkHttpBaseCallback<BaseArrayBean<MenuItem>>() {

		// hasJYGY must run before initData, because initData reads hasJiaYuan and hasShare to
		// decide whether the home and shared tabs are visible. The reply is then cached, and
		// entries of pages no longer in the menu are pruned.
		@Override
		public void onSuccess(Response response, BaseArrayBean<MenuItem> baseDataBean) {
            //先判断是否存在班级

            if (Preferences.hasClass()) {
                hasJYGY(true);
            } else {
                hasJYGY(false);
            }

            initData(baseDataBean.getData());

            handler.sendEmptyMessageDelayed(10008, 100);
            Log.v("updatemenu909009", "开始发送90008");
            initSqlite(baseDataBean, true);
        }

	};
	/**
	 * Time of the last accepted right, up or down key, shared by both throttles in onKeyDown.
	 */
	private long mLastKeyDownTime = 0;
	private int tempWidth = 0;
	/**
	 * 捕获按键事件
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before the screen is ready, back needs a second press within 2000 ms of the toast to
		// quit; other keys fall through.
		if (!isNormal) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出同步学堂", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					quit();
				}
				return true;
			}

		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			long currentTime = System.currentTimeMillis();
			// Right presses closer than 150 ms to the last accepted one are consumed; presses at
			// 0, 100 and 200 ms let through only the first and the third.
			if (currentTime - mLastKeyDownTime >= 150) {
				mLastKeyDownTime = currentTime;
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		// When Constant.IS_FIRST_APP is set, back finishes with result 1010 and still falls
		// through to the default handling below.
		if (keyCode == KeyEvent.KEYCODE_BACK && Constant.IS_FIRST_APP) {
			setResult(1010);
			finish();
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			long currentTime = System.currentTimeMillis();
			// Up and down use a 350 ms gap, which also resets the timer that the right key uses.
			if (currentTime - mLastKeyDownTime >= 350) {
				mLastKeyDownTime = currentTime;
				boolean handled = super.onKeyDown(keyCode, event);
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					if (!handled) {
						if (zoomOutFlag == grow) {
						} else if (zoomOutFlag == show) {
						}
					}
				}
				return handled;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called with the key and the focused tab position; returning true consumes the key. Down
	 * moves focus into the tab's page: the personal and shared tabs always consume it, while any
	 * other tab consumes it only when it has a YoYoFragment2 page.
	 */
	public boolean initKeyAction(int keyCode, int position) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			tapDown = true;
			if(position == personal) {
				if(personerFragmentK12 != null) {
					personerFragmentK12.firstRequestFocus();
				}
				return true;
			}
			if(position == share) {
				if(yoYoFragments != null && yoYoFragments.get("" + position) != null) {
					yoYoFragments.get("" + position).firstRequestFocus();
				}
				return true;
			}
			if(yoYoFragments != null && yoYoFragments.get("" + position) != null) {
				yoYoFragments.get("" + position).firstRequestFocus();
				return true;
			}
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			tapDown = false;
			// On the first visible tab, left presses alternate: the first sets leftCount to 1 and
			// is not consumed, the next resets it and is consumed.
			if(position == getShowFirstPos()) {
				if(leftCount != 0) {
					leftCount = 0;
					return true;
				}
				leftCount = 1;
			}
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			tapDown = false;
			leftCount = 0;
			// Right on the last visible tab is consumed, so focus cannot leave the end of the row.
			if(position == getlastPos()) {
				return true;
			}
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			tapDown = true;
		}
		return false;
	}

	/**
	 * Returns the last index whose remark is "visible", or size - 1 when none is; an empty list
	 * gives -1.
	 */
	private int getlastPos() {
		int pos = taps.size() - 1;
		for (int i = taps.size() - 1; i >= 0; i--) {
			if (taps.get(i).getRemarks().equals("visible")) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * Sets hasJiaYuan and hasShare from whether the user has a class and from the role type. The
	 * online, simple and PPTV flavours force no class and role 1, which always yields neither tab;
	 * a demo class forces role 0. For example, a class with role 2 enables both tabs, and a class
	 * with role 1 enables only the home tab. Role types other than 0, 1 and 2 leave both flags
	 * unchanged.
	 */
	public void hasJYGY(boolean hasJYGY) {
		int roleType = Preferences.getUserRoleType();
		if (Constant.isOnline() || Constant.isSimple() || Constant.isPPTV()) {
			hasJYGY = false;
			hasJiaYuan = false;
			hasShare = false;
			roleType = 1;
			Log.i(TAG, "版本风味 在线和简版无园园共享和家园共育 hasJYGY=false roleType=1");
		} else {
			if (Preferences.getClassIsDemoClass()) {
				roleType = 0;
				Log.i(TAG, "切换学生,学生的班级字段isDemoClass true显示园园共享roleType = 0");
			}
		}
		Log.i(TAG, "hasJYGY = " + hasJYGY + " roleType = " + roleType);
		if (hasJYGY && (roleType == 0 || roleType == 2)) {
			Log.d(TAG, "有家园共育,有园园共享");
			hasJiaYuan = true;
			hasShare = true;
		} else if (hasJYGY && roleType == 1) {
			Log.d(TAG, "有家园共育,无园园共享");
			hasJiaYuan = true;
			hasShare = false;
		} else if (!hasJYGY && (roleType == 0 || roleType == 2)) {
			Log.d(TAG, "无家园共育,有园园共享");
			hasJiaYuan = false;
			hasShare = true;
		} else if (!hasJYGY && roleType == 1) {
			Log.d(TAG, "无家园共育,无园园共享");
			hasJiaYuan = false;
			hasShare = false;
		}
	}

	/**
	 * 根据登录状态增删对应的fragment
	 */
	private void replaceFragments() {
		// Runs after login data loads: login-gated tabs without a page get one, added hidden to
		// rl_content, and the home and shared tabs lose their page and are hidden again when the
		// flags no longer allow them. The transaction is committed only when something changed.
		if (isFinishing()) {
			Log.v("nohost321", "replaceFragments==activity不存在");
			return;
		}
		if (handler.hasMessages(1004)) {
			handler.removeMessages(1004);
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		boolean isFragmentPager = false;
		for (int i = 0; i < taps.size(); i++) {
			if (taps.get(i).getLinkAddress().equals("chengzhangkongjian")) {
				if (Preferences.isLogin()) {
					if (fragments.get(i) == null) {
						yoYoFragments.put("" + i, YoYoFragment2.newInstance(i, taps.get(i).getPageId(), taps.get(i).getPageVersionNum()));
						fragments.set(i, yoYoFragments.get("" + i));
						ft.add(R.id.rl_content, fragments.get(i)).hide(fragments.get(i));
						isFragmentPager = true;
					}
				} else {
					fragments.add(null);
				}
			}
			if (taps.get(i).getLinkAddress().equals("jiayuangongyu")) {
				if (Preferences.isLogin()) {
					if (fragments.get(i) == null) {
						if (Preferences.isLogin() && hasJiaYuan) {
							yoYoFragments.put("" + i, YoYoFragment2.newInstance(i, taps.get(i).getPageId(), taps.get(i).getPageVersionNum()));
							fragments.set(i, yoYoFragments.get("" + i));
							ft.add(R.id.rl_content, fragments.get(i)).hide(fragments.get(i));
							isFragmentPager = true;
							Log.v("nohost321", "加入家园公寓");
							refreshData(true, i);
						}
					} else {
						if (!hasJiaYuan) {
							// Removing at i and adding null at i keeps the slot, so every later
							// tab keeps its index in fragments.
							ft.remove(fragments.get(i));
							fragments.remove(i);
							fragments.add(i, null);
							refreshData(false, i);
							isFragmentPager = true;
						}
					}
				} else {
					fragments.add(null);
				}
			}
			if (taps.get(i).getLinkAddress().equals("yuanyuangongxiang")) {
				if (Preferences.isLogin()) {
					if (fragments.get(i) == null) {
						if (Preferences.isLogin() && hasShare) {
							shareFragment = YoYoFragment2.newInstance(i,
									taps.get(i).getPageId(), taps.get(i).getPageVersionNum());
							fragments.remove(i);
							yoYoFragments.put("" + i, shareFragment);
							fragments.add(i, shareFragment);
							ft.add(R.id.rl_content, fragments.get(i)).hide(fragments.get(i));
							isFragmentPager = true;
							Log.v("nohost321", "加入园园共享");
							refreshData(true, i);
						}
					} else {
						if (!hasShare) {
							ft.remove(fragments.get(i));
							fragments.remove(i);
							fragments.add(i, null);
							refreshData(false, i);
							isFragmentPager = true;
                        }
                    }
                } else {
                    fragments.add(null);
                }
            }

            if (taps.get(i).getLinkAddress().equals("gerenzhongxin")) {
                if (Preferences.isLogin()) {
                    if (fragments.get(i) == null) {
                        personerFragmentK12 = PersonerFragmentK12.newInstance(i);
                        fragments.remove(i);
                        fragments.add(i, personerFragmentK12);
                        ft.add(R.id.rl_content, fragments.get(i)).hide(fragments.get(i));
                        isFragmentPager = true;
                        Log.v("nohost321", "加入个人中心");
                    }
                } else {
                    fragments.add(null);
                }
            }
        }
        if (isFragmentPager) {
            ft.commitAllowingStateLoss();
            Log.v("nohost321", "replaceFragments==commit");
        }
		Log.v("fragmenttransation==", "" + zoomOutFlag);
	}

	/**
	 * Runs on a LayoutEvent: removes the pages of the growth, home, shared and personal tabs,
	 * leaving null slots, and hides the home and shared tabs through refreshData. It then shows
	 * the row and focuses the default tab, or handles a first-tab target from the "defTap" extra
	 * the same way a click on it does.
	 */
	private void replacenullFragments() {
		Log.v("nohost321", "replacenullFragments==");
		if (isFinishing()) {
			Log.v("nohost321", "replacenullFragments==activity不存在");
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		for (int i = 0; i < taps.size(); i++) {
			if (taps.get(i).getLinkAddress().equals("chengzhangkongjian")) {
				if (fragments.get(i) != null) {
					ft.remove(fragments.get(i));
					fragments.remove(i);
					fragments.add(i, null);
				}
			}
			if (taps.get(i).getLinkAddress().equals("jiayuangongyu")) {
				if (fragments.get(i) != null) {
					ft.remove(fragments.get(i));
					fragments.remove(i);
					fragments.add(i, null);
					refreshData(false, i);
				}
			}
			if (taps.get(i).getLinkAddress().equals("yuanyuangongxiang")) {
				if (fragments.get(i) != null) {
					ft.remove(fragments.get(i));
					fragments.remove(i);
					fragments.add(i, null);
					refreshData(false, i);
				}
			}
			if (taps.get(i).getLinkAddress().equals("gerenzhongxin")) {
				if (fragments.get(i) != null) {
					ft.remove(fragments.get(i));
					fragments.remove(i);
					fragments.add(i, null);
				}
			}
            ft.show(fragments.get(defaultFocus));
        }
		Log.v("nohost321", "replacenullFragments==commit");
        ft.commitAllowingStateLoss();
        // Resets the previous tab to 1; message 10009 later sets it to defaultFocus.
        oldPos = 1;
        findViewById(R.id.rl_recyclerView).setVisibility(View.VISIBLE);
        if (getIntent().getStringExtra("defTap") != null && defaultFocus == 0) {
            if (Preferences.isLogin()) {
                overridePendingTransition(R.anim.slide_zoom_in,
                        R.anim.slide_bottom_in);
            } else {
                QRCodeActivity.actionStartLogin(mContext);
            }
        } else {
            recyclerViewTV.getChildAt(defaultFocus).requestFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen posts a refresh event, reloads the global configuration and
        // has the personal page request its VIP status.
        RxBus.sendMessage(new OnRefreshEvent(0));
        getGlobalConfiguration();
        if (personerFragmentK12 != null) {
            personerFragmentK12.requestVipStatus();
        }
    }

    /**
     * 获取全局配置信息
     */
    private void getGlobalConfiguration() {
        // Fetches the global configuration and stores the static resource addresses in Preferences
        // and the whitelist and menu alignment in BaseApplication, then reapplies the menu layout.
        // Errors go to onErrorAllNoToast.
        String urlGlobal = ApiClient.getGlobalConfigurationInformation();
        OkHttpHelper.getInstance().get(urlGlobal, this, new OkHttpBaseCallback<GlobalConfigurationInformation>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, GlobalConfigurationInformation baseDataBean) {
                Preferences.setImgUrl(baseDataBean.getData().getStaticRes().getImgUrl());
                Preferences.setVideoUrl(baseDataBean.getData().getStaticRes().getVideoUrl());
                Preferences.setDownloadUrl(baseDataBean.getData().getStaticRes().getDownloadUrl());
                Preferences.setCooperationUrl(baseDataBean.getData().getStaticRes().getDownloadUrl());
                BaseApplication.getInstance().tmWhiteList = baseDataBean.getData().getTmWhiteList();
                BaseApplication.getInstance().mainMenuLeftAlign = baseDataBean.getData().isMainMenuLeftAlign();
                initLeftMenu();
            }

            @Override
            public void onErrorAll(Exception e) {
                onErrorAllNoToast(e);
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    /**
     * Applies the left-aligned menu layout only when the flag is set: the same container values as
     * initView2, plus a negative left margin on the row. A flag of false leaves the current layout
     * unchanged.
     */
    private void initLeftMenu() {
        Log.v("initLeftMenu", "mainMenuleft==" + BaseApplication.getInstance().mainMenuLeftAlign);
        if (BaseApplication.getInstance().mainMenuLeftAlign) {
            // 调整位置
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.my_px_1740),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.my_px_90);
            layoutParams.addRule(RelativeLayout.BELOW, this.findViewById(R.id.btns).getId());
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.my_px_20);
            rlTap.setLayoutParams(layoutParams);

            // 调整位置
            RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            childLayoutParams.leftMargin = - (int) getResources().getDimension(R.dimen.my_px_30);
            recyclerViewTV.setLayoutParams(childLayoutParams);
        }
    }

    /**
     * K12
     * 初始化下端的fragment
     */
    private void initFragment() {
        // Expects fragments to be empty on entry, since it appends exactly one slot per tab so
        // that slot i belongs to tab i. slots holds the list size before tab i; any branch that
        // already added one blocks the page-id branch and the null fallback.
        if (isFinishing()) {
            Log.v("nohost321", "activity不存在退出");
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        for (int i = 0; i < taps.size(); i++) {
            int slots = fragments.size();
            if (taps.get(i).getLinkAddress().equals("chengzhangkongjian")) {
                if (!Preferences.isLogin()) {
                    fragments.add(null);
                }
            }
            if (taps.get(i).getLinkAddress().equals("jiayuangongyu")) {
                if (!Preferences.isLogin() || !hasJiaYuan) {
                    fragments.add(null);
                }
            }
            // Every tab with a page id gets a YoYoFragment2, except the shared tab (built below,
            // only when logged in with hasShare) and a tab that already took its null slot, so
            // that each tab has one slot.
            if (taps.get(i).getPageId() != null && !taps.get(i).getPageId().isEmpty() &&
                    !taps.get(i).getLinkAddress().equals("yuanyuangongxiang") && fragments.size() == slots) {
                YoYoFragment2 yoYoFragment2 = YoYoFragment2.newInstance(i, taps.get(i).getPageId(),
                        taps.get(i).getPageVersionNum());

                yoYoFragments.put("" + i, yoYoFragment2);
                fragments.add(yoYoFragment2);
            }
            if (taps.get(i).getLinkAddress().equals("baobaoxiu")) {
            }

            if (taps.get(i).getLinkAddress().equals("yuanyuangongxiang")) {
                if (Preferences.isLogin() && hasShare) {
                    shareFragment = YoYoFragment2.newInstance(i, taps.get(i).getPageId(),
                            taps.get(i).getPageVersionNum());
                    yoYoFragments.put("" + i, shareFragment);
                    fragments.add(shareFragment);
                } else {
                    fragments.add(null);
                }
            }
            if (taps.get(i).getLinkAddress().equals("gerenzhongxin")) {
                if (Preferences.isLogin()) {
                    personerFragmentK12 = PersonerFragmentK12.newInstance(i);
                    fragments.add(personerFragmentK12);
                } else {
                    fragments.add(null);
                }
            }
            if (taps.get(i).getLinkType() == 2) {
                h5Fragment = H5Fragment.newInstance(i, taps.get(i).getLinkAddress());
                fragments.add(h5Fragment);
            }
            // A tab that got no page above keeps an empty slot, so later pages stay at their tab's
            // index.
            if (fragments.size() == slots) {
                fragments.add(null);
            }

            // The default tab's page is added and shown; a linkType 2 page goes into rl_content2
            // and any other into rl_content. Every other non-null page is added hidden to its
            // container.
            if (i == defaultFocus) {
                if (taps.get(i).getLinkType() == 2) {
                    ft.add(R.id.rl_content2, fragments.get(i)).show(fragments.get(i));
                } else {
                    ft.add(R.id.rl_content, fragments.get(i)).show(fragments.get(i));
                }

                // If the row has no children yet, the tab cannot be styled now, so the adapter is
                // set again and a delayed message is posted.
                if (recyclerViewTV.getChildCount() != 0) {
                    recyclerViewTV.getChildAt(defaultFocus).findViewById(R.id.img_yoyo).
                            setBackground(getResources().getDrawable(R.mipmap.ic_yoyocourse__tab_focused));
                    if (Constant.isTouch() || Constant.isOnLineK12Touch()) {
                        ((TextView) recyclerViewTV.getChildAt
                                (defaultFocus)
                                .findViewById(R.id.tv_name))
                                .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.my_px_26));
                    } else {
                        ((TextView) recyclerViewTV.getChildAt
                                (defaultFocus)
                                .findViewById(R.id.tv_name)).setTextSize(26);
                    }
                    ((TextView) recyclerViewTV.getChildAt
                            (defaultFocus)
                            .findViewById(R.id.tv_name)).
                            setTextColor(getResources().getColor(R.color.color_fff200));
                } else {
                    if (taps.size() != 0) {
                        recyclerViewTV.setAdapter(new GeneralAdapter(present));
                        handler.sendEmptyMessageDelayed(60006, 100);
                    }
                }
                oldPos = defaultFocus;
                // With the default tab at 0, leftCount starts at 1, so the first left press on
                // that tab is consumed when it is also the first visible tab.
                if (oldPos == 0) {
                    leftCount = 1;
                }


            } else {
                if (fragments.get(i) != null) {
                    if (taps.get(i).getLinkType() == 2) {
                        ft.add(R.id.rl_content2, fragments.get(i)).hide(fragments.get(i));
                    } else {
                        ft.add(R.id.rl_content, fragments.get(i)).hide(fragments.get(i));
                    }
                }
            }

        }
        Log.v("nohost321", "activity存在 fragmentcommit");
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows the page of curIndex and hides that of lastIndex. The growth and personal tabs need a
     * login, and nothing happens when the indices are equal, either is outside fragments, or
     * either slot is null, so the page on screen stays.
     */
    private void switchFragment(int lastIndex, int curIndex) {
        if (isFinishing()) {
            return;
        }
        //个人中心 和成长空间要登录后才能看
        if (lastIndex == grow || curIndex == personal || curIndex == grow) {
            if (!Preferences.isLogin()) {
                QRCodeActivity.actionStartLogin(mContext);
                return;
            }
        }
        if (lastIndex == curIndex) {
            return;
        }
        if (lastIndex > fragments.size() - 1) {
            return;
        }
        if (curIndex > fragments.size() - 1) {
            return;
        }

        if (fragments.get(curIndex) == null || fragments.get(lastIndex) == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.show(fragments.get(curIndex)).hide(fragments.get(lastIndex));
        ft.commitAllowingStateLoss();

        // A page whose updateFlag field is set gets message 90009 10 ms later, which redraws it
        // once it is visible.
        if (yoYoFragments.get("" + curIndex) != null &&
                yoYoFragments.get("" + curIndex).updateFlag) {
            Message message = new Message();
            message.what = 90009;
            message.arg1 = curIndex;
            handler.sendMessageDelayed(message, 10);
        }
    }

    /**
     * Stores the free-space threshold from the server. Importance 1 shows an already-up-to-date
     * toast; any other value opens the update dialog with the version passed along.
     */
    private VersionCallback versionCallback = new VersionCallback() {
        @Override
        protected void onSuccess(Version version) {
            BaseApplication.getInstance().MINSIZE = version.getCheckTvBalanceSpaceSize();
            if (version.getImportance() == 1) {
                ToastUtil.showToast(getApplication(), "当前已经是最新版本！");
            } else {
                startActivity(new Intent(MainTapActivity2.this, UpdateCheckDialog.class)
                        .putExtra("version", version));
            }
        }

        @Override
        protected void onFailure(BaseException e) {
            ToastUtil.showToast(getApplication(), "检查更新失败！");
        }
    };


    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.melroria.family.receiver.MAINEXIT")) {
                quit();
            }
        }
    };

    /**
     * Serializes the whole menu reply and stores it under the menu URL with type 0 and the current
     * MenuVersion, updating the row if it exists or inserting it otherwise; onCreate reads this
     * row on a cache hit.
     */
    private void initSqlite(BaseArrayBean<MenuItem> baseDataBean, boolean type) {
        Gson gson = new Gson();
        String json = gson.toJson(baseDataBean);
        if (DataOper.checkExistID(this.getContentResolver(),
                ApiClient.API_DOMAIN_NAME + "/dz/app/page/menu/all?linkType=2")) {
            ImageCollectTable imgtable = new ImageCollectTable();
            imgtable.setKey(ApiClient.API_DOMAIN_NAME + "/dz/app/page/menu/all?linkType=2");
            imgtable.setName(json);
            imgtable.setType(0);
            imgtable.setVersion(BaseApplication.getInstance().MenuVersion);
            DataOper.updateCollectTable(this.getContentResolver(), imgtable);
        } else {
            ImageCollectTable  imgtable = new ImageCollectTable();
            imgtable.setKey(ApiClient.API_DOMAIN_NAME + "/dz/app/page/menu/all?linkType=2");
            imgtable.setName(json);
            imgtable.setType(0);
            imgtable.setVersion(BaseApplication.getInstance().MenuVersion);
            DataOper.insertCollectTable(this.getContentResolver(), imgtable);
        }
        // With pruning on, each type 1 cache key that contains none of the menu's page ids is
        // deleted. Matching is by substring: with ids {12}, a key holding "40" is deleted while
        // one holding "123" is kept.
        if (type) {
            ArrayList<String> cacheList = DataOper.queryType(this.getContentResolver(), 1);
            for (int i=0; i<cacheList.size(); i++) {
                boolean remove = true;
                for (int j=0; j<baseDataBean.getData().size(); j++) {
                    if (baseDataBean.getData().get(j).getPageId() != null) {
                        if (cacheList.get(i).contains(baseDataBean.getData().get(j).getPageId())) {
                            remove = false;
                        }
                    }
                }
                if (remove) {
                    DataOper.deleItem(this.getContentResolver(), cacheList.get(i));
                }
            }

        }
    }
	/**
	 * Switches the page when focus reaches a tab, with extra handling for the home, personal and
	 * growth tabs. Moving from the home tab to the tab on its left sets removeFamilyFlag, which
	 * the next arrival at the home tab clears.
	 */
	private void initFocusAction(int position) {
        if (position == home + 1) {
            if (oldPos == home) {
                if (handler.hasMessages(1003)) {
                    handler.removeMessages(1003);
                }
            }
        }
		// Leaving the home tab to the left sets removeFamilyFlag, which the next return to that tab
		// clears.
		if (position == home - 1) {
			if (oldPos == home) {
				removeFamilyFlag = true;
			}
		}
		if (position == home) {
			if(removeFamilyFlag) {
				removeFamilyFlag = false;
				switchFragment(oldPos, position);
				handler.sendEmptyMessageDelayed(1006, 3000);
				return;
			}
			switchFragment(oldPos, position);
        } else {
			// The personal tab while logged out opens the login screen with "login_person" and
			// puts focus back on the old tab; after login, the login_success callback focuses the
			// first tab view.
			if (position == personal) {
				if (!Preferences.isLogin()) {
					QRCodeActivity.actionStartLogin(mContext,"login_person");
					if (recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()) != null) {
						recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()).requestFocus();
					}
					return;
				}
				switchFragment(oldPos, position);
				RxBus.sendMessage(new OnRefreshEvent(0));
				return;
			}
			// The growth tab while logged out opens the login screen and returns focus to the old
			// tab without switching.
			if (position == grow) {
				if (!Preferences.isLogin()) {
					QRCodeActivity.actionStartLogin(mContext);
					if (recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()) != null) {
						recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()).requestFocus();
					}
					return;
				}
				if(removeGrowFlag) {
					removeGrowFlag = false;
					fragments.remove(grow);
					switchFragment(oldPos, position);
					handler.sendEmptyMessageDelayed(1007, 3000);
					return;
				}
				switchFragment(oldPos, position);
				return;
			} else if (position == grow + 1) {
				if (!Preferences.isLogin()) {
					if (oldPos != grow) {
                        switchFragment(oldPos, position);
                    }
					return;
                }
                if (oldPos == grow) {
                    if (handler.hasMessages(1001)) {
                        handler.removeMessages(1001);
                    }
                }
			}
            switchFragment(oldPos, position);
        }
	}

	/**
	 * Alternates between 0 and 1 for left presses on the first visible tab; initKeyAction consumes
	 * the press made while it is 1.
	 */
	private int leftCount = 0;


	/**
	 * Time the "press again" toast was shown; a second back within 2000 ms quits.
	 */
	private long mExitTime;

	/** Set when onCreate finds another home screen running and finishes this one. */
	private boolean isDuplicate = false;

	/**
	 * 退出应用
	 */
	private void quit() {
		// Stops the two login services, sets result 1010, clears the data and image caches and
		// finishes the tracked activity and this one. It then kills every process in the
		// running-process list other than its own, then its own, and finally calls System.exit.
		LogUtils.d("首页-quit()");
		LoginListenService.stopService(mContext);
		LoginInitDataService.stopService(mContext);
		setResult(1010);
		CacheUtils.cleanApplicationData(getApplication());
		GlideCacheUtil.getInstance().clearImageAllCache(this);
		if (BaseApplication.getInstance().getActivity() != null) {
			BaseApplication.getInstance().getActivity().finish();
		}
		finish();
		ActivityManager activityMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> mList = activityMgr.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo mInfo : mList) {
			if (mInfo.pid != android.os.Process.myPid()) {
				android.os.Process.killProcess(mInfo.pid);
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);

	}

	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.v("onkeyup", "onKeyUp123456");
        // Before the screen is ready, key releases are swallowed to match the key presses that
        // onKeyDown drops.
        if (!isNormal) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // While the growth tab is current, back does nothing.
        if (zoomOutFlag == grow) {
            // 界面放大状态时不放退出程序
        } else {
            super.onBackPressed();
        }
    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A duplicate finished in onCreate, or a screen recreated for a configuration change,
		// leaves the app running.
		if (!isDuplicate && !isChangingConfigurations()) {
			quit();
		}
		unregisterReceiver(exitReceiver);
		unregisterReceiver(receiver);
        if (subscription != null) {
            subscription.unsubscribe();
        }
	}

    /**
     * 监听登录、布局及菜单更新事件
     */
    private void initLogin() {
        // Subscribes to RxBus; onDestroy ends the subscription. Login data success and the error
        // action both recompute the class flags and rebuild login-gated pages; a LayoutEvent
        // resets focus and strips those pages; an UpdateMenuEvent refreshes pages whose page id
        // matches and refetches the menu.
        subscription =RxBus.handleMessageWithThrowable(new Action1() {
            @Override
            public void call(Object object) {
                if (object instanceof LoginInitDataSucceedEvent) {
	                if (Preferences.hasClass()) {
	                    hasJYGY(true);
	                } else {
	                    hasJYGY(false);
	                }
                    replaceFragments();
                    if (oldPos == grow) {
	                    handler.sendEmptyMessageDelayed(1001,300);
                    }
                } else if (object instanceof LayoutEvent) {
	                isLayoutEvent = true;
	                // Restores the server's default tab, dropping any target from the "defTap"
	                // extra.
	                defaultFocus = RealDefaultFocus;
	                if (Preferences.hasClass()) {
	                    hasJYGY(true);
	                } else {
	                    hasJYGY(false);
	                }
	                // The highlighted tab is cleared only when its view is attached, that is when
	                // the child count exceeds its view index and the child exists.
	                if(recyclerViewTV != null &&
			                (recyclerViewTV.getChildCount() > (oldPos - recyclerViewTV.getFirstVisiblePosition()) &&
					                (recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()) != null))) {
		                oldPos = zoomOutFlag;
		                recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition())
				                .findViewById(R.id.img_yoyo).setBackground(getResources().getDrawable(R.color.transparent));

						if (!(Constant.isOnLineK12Touch() || Constant.isTouch())) {
			                ((TextView) (recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()).findViewById(R.id.tv_name))).setTextSize(24);
		                } else {
			                ((TextView) recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()).findViewById(R.id.tv_name))
					                .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.my_px_24));

		                }
		                Log.v("maintaponkey", "tapdown321==" + tapDown);

		                ((TextView) (recyclerViewTV.getChildAt(oldPos - recyclerViewTV.getFirstVisiblePosition()).findViewById(R.id.tv_name))).
				                setTextColor(getResources().getColor(R.color.white));
	                }
	                replacenullFragments();

	                handler.sendEmptyMessageDelayed(10009, 1000);
                } else if (object instanceof UpdateMenuEvent) { //收到通知后更新页面
                    Log.v("updatemenu9090092", "收到更新消息==" + zoomOutFlag);

                    for (int i = 0; i < taps.size(); i++) {
                        Log.v("updatemenu909009", "UpdateMenuEvent  333==" + i + "oldpos==" + ((UpdateMenuEvent)object).getPageId());
                        // The page of the current tab only gets updateFlag() and is left to
                        // switchFragment, which posts 90009 for a page whose updateFlag field is
                        // set; pages of other tabs are redrawn at once.
                        if (taps.get(i).getPageId() != null && taps.get(i).getPageId().equals(((UpdateMenuEvent)object).getPageId())
                                && yoYoFragments.get("" + i) != null) {
                            if (i == zoomOutFlag) {
                                Log.v("updatemenu9090092", "设置为true==" + zoomOutFlag);
                                yoYoFragments.get("" + i).updateFlag();
                            } else {
                                yoYoFragments.get("" + i).updateRecyclerView();
                            }
                        }
                    }
                    // Refetches the menu; mUpdateCallback only rewrites the cache.
                    ApiClient.instance().requestMenuItems(this, mUpdateCallback, "0,1,2");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (Preferences.hasClass()) {
                    hasJYGY(true);
                } else {
                    hasJYGY(false);
                }
                Log.v("nohost321", "replaceFragments=login=");
                replaceFragments();
                if (oldPos == grow) {
	                handler.sendEmptyMessageDelayed(1001,300);
                }

            }
        });
    }


	@Override
	protected void onHomeKey() {
		// Pressing home on the growth tab finishes the screen with result 1010.
		if(zoomOutFlag == grow) {
			setResult(1010);
			finish();
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Log.v("onuserleavehint","zoomoutflag==" + zoomOutFlag);
		Log.v("onuserleavehint","grow==" + grow);
		// When the user leaves from the growth tab and the default tab's view exists, the top task
		// is checked: if its top activity belongs to another package, focus returns to the default
		// tab unless openActivity is set, in which case the flag is only cleared.
		if (zoomOutFlag == grow) {
			if( recyclerViewTV != null &&
					recyclerViewTV.getChildAt(defaultFocus) != null) {
				Log.v("onuserleavehint","进入1");

				ActivityManager activityManager = (ActivityManager) getApplication().getSystemService
						(Context.ACTIVITY_SERVICE);

				if(!activityManager.getRunningTasks(1).isEmpty()){
					Log.v("onuserleavehint","进入2");

					String runningActivity = activityManager.getRunningTasks(1)
							.get(0).topActivity
							.getPackageName();


					Log.v("onuserleavehint","runningActivity==" + runningActivity);
					Log.v("onuserleavehint","getApplication().getPackageName()==" + getApplication().getPackageName());


					if(!runningActivity.equals(getApplication().getPackageName())) {
						if(!openActivity) {
							Log.v("onuserleavehint","进入3");
							tapDown = false;
							recyclerViewTV.getChildAt(defaultFocus - recyclerViewTV.getFirstVisiblePosition()).requestFocus();
						} else {
							openActivity = false;
						}
					}
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 513) {
			if (requestCode == 256) {
				if (zoomOutFlag == grow) {
				} else if (zoomOutFlag == show) {

				}
			}

		} else {
			// Any result code other than 513 while the growth tab is current posts message 1001
			// after 500 ms.
			if (zoomOutFlag == grow) {
				handler.sendEmptyMessageDelayed(1001, 500);
			}
		}

	}
}
