/*
 * Builds the horizontal row of navigation entries and rebuilds it whenever login data or layout
 * change. The constructor sets up item spacing and a horizontal layout manager, fills the row once
 * from Preferences.hasClass(), then subscribes to RxBus so that LoginInitDataSucceedEvent and
 * LayoutEvent repeat that fill. hasJYGY turns the class flag, the build flavor and the role type
 * into two visibility flags. setData turns those flags into a fresh NavigationAdapter wrapped in
 * GeneralAdapter. The subscription lasts until an OnDestroyEvent carrying this holder's own
 * Context arrives or onDestroy is called directly.
 */
package com.melroria.family.ui.coursera.navigation;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.melroria.family.R;
import com.melroria.family.event.LayoutEvent;
import com.melroria.family.event.LoginInitDataSucceedEvent;
import com.melroria.family.event.OnDestroyEvent;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.babyshow.activity.BabyShowNewActivity;
import com.melroria.family.func.personalcenter.activity.ActivityPersonalCenter;
import com.melroria.family.func.sharecoursera.activity.ShareCourseraActivity;
import com.melroria.family.model.NavigationBean;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.ui.coursera.CourseraNavActivity;
import com.melroria.family.ui.growspace.GrowspaceActivity;
import com.melroria.family.ui.home_education.HomeEducationActivity;
import com.melroria.family.utils.Constant;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.helper.Logger;
import com.melroria.family.view.FocusFixedLinearLayoutManager;
import com.melroria.family.view.SpaceItemDecoration;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class NavigationAcViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "NavigationSuperVH";
    public RecyclerView recyclerViewTV;
    private NavigationAdapter adapter;
    /**
     * Held so that onDestroy can end the RxBus subscription; it is set in the constructor and
     * never reassigned.
     */
    private Subscription subscription;
    private Context mContext;

    public NavigationAcViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        recyclerViewTV = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        recyclerViewTV.addItemDecoration(new SpaceItemDecoration(((int) mContext.getResources().getDimension(R.dimen.my_px_9)), 0
                , ((int) mContext.getResources().getDimension(R.dimen.my_px_9)), 0));
        recyclerViewTV.setHasFixedSize(true);


        FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTV.setLayoutManager(layoutManager);

        // 获取数据源
        if (Preferences.hasClass()) {
            hasJYGY(true);
        } else {
            hasJYGY(false);
        }
        subscription = RxBus.handleMessage(new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof LoginInitDataSucceedEvent || o instanceof LayoutEvent) {
                    if (Preferences.hasClass()) {
                        hasJYGY(true);
                    } else {
                        hasJYGY(false);
                    }
                } else if (o instanceof OnDestroyEvent) {
                    OnDestroyEvent onDestroyEvent = (OnDestroyEvent) o;
                    // This is an identity comparison: only the destroy event for the Context that
                    // created this holder ends the subscription, so holders on other screens keep
                    // listening.
                    if (onDestroyEvent.getObj() == mContext) {
                        Logger.i(TAG, "handleMessage OnDestroyEvent");
                        onDestroy();
                    }
                }
            }
        });
    }

    public void hasJYGY(boolean hasJYGY) {
        boolean isJYGY;//家园共育
        boolean isYYGX;//园园共享
        int roleType = Preferences.getUserRoleType();
        // These flavors override both the argument and the stored role; with hasJYGY false and
        // roleType 1, the checks below always end with both flags false.
        if (Constant.isOnline() || Constant.isSimple() || Constant.isPPTV()) {
            hasJYGY = false;
            roleType = 1;
            Log.i(TAG, "版本风味 在线和简版无园园共享和家园共育 hasJYGY=false roleType=1");
        } else {
            if (Preferences.getClassIsDemoClass()) {// 班级字段isDemoClass为true时按roleType = 0处理
                roleType = 0;
                Log.i(TAG, "切换学生,学生的班级字段isDemoClass true显示园园共享roleType = 0");
            }
        }
        Log.i(TAG, "hasJYGY = " + hasJYGY + " roleType = " + roleType);
        // Worked cases: hasJYGY true with roleType 0 or 2 shows both extra entries, and true with
        // 1 sets only isJYGY. False with 0 or 2 sets only isYYGX. Any other roleType, such as 3,
        // falls to the last branch and shows neither.
        if (hasJYGY && (roleType == 0
                || roleType == 2)) {
            Log.d(TAG, "有家园共育,有园园共享");
            isJYGY = true;
            isYYGX = true;
        } else if (hasJYGY && roleType == 1) {
            Log.d(TAG, "有家园共育,无园园共享");
            isJYGY = true;
            isYYGX = false;
        } else if (!hasJYGY && (roleType == 0
                || roleType == 2)) {
            Log.d(TAG, "无家园共育,有园园共享");
            isJYGY = false;
            isYYGX = true;
        } else if (!hasJYGY && roleType == 1) {
            Log.d(TAG, "无家园共育,无园园共享");
            isJYGY = false;
            isYYGX = false;
        } else {
            isJYGY = false;
            isYYGX = false;
        }

        // Each call replaces the adapter, so a call from the RxBus handler rebuilds the whole row
        // and drops the previous adapter's state, including its first-focus flag.
        setData(isJYGY, isYYGX);
    }

    private void setData(boolean isJYGY, boolean isYYGX) {
        // Entries are added in this order, so the row always has four fixed items and at most six,
        // with the optional ones placed between the third and the last.
        ArrayList<NavigationBean> data = new ArrayList<>();
        data.add(new NavigationBean("成长空间", GrowspaceActivity.class, true));
        data.add(new NavigationBean("唷唷学堂", CourseraNavActivity.class, false));
        data.add(new NavigationBean("宝宝秀", BabyShowNewActivity.class, false));
        if (isJYGY) {
            data.add(new NavigationBean("家园共育", HomeEducationActivity.class, true));
        }
        if (isYYGX) {
            data.add(new NavigationBean("园园共享", ShareCourseraActivity.class, true));
        }
        data.add(new NavigationBean("个人中心", ActivityPersonalCenter.class, true));
        adapter = new NavigationAdapter(mContext, data);
        recyclerViewTV.setAdapter(new GeneralAdapter(adapter));

    }

    public void onDestroy() {
        // After this the row no longer rebuilds on login or layout events, and the adapter
        // currently set stays in place.
        subscription.unsubscribe();
    }
}
