/*
 * Loads and shows one page of a user's favorited or purchased courses inside the pager that
 * MineCourseraActivity builds. onCreateView only sets up a horizontal list. onActivityCreated then
 * reads the page position and flag from the arguments, turns the position into a one-based page
 * number and asks ApiClient for that page of four. The callback from courserasCallback fills the
 * list with a MineCourseraItemAdapter and opens CourseraActivity on tap. It shows a toast when the
 * reply is empty or fails.
 */
package com.melroria.family.ui.coursera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.CourserasCallback;
import com.melroria.family.fragment.base.BaseFragment;
import com.melroria.family.model.Coursera;
import com.melroria.family.model.Courseras;
import com.melroria.family.net.ApiClient;
import com.melroria.family.ui.coursera.adapter.MineCourseraItemAdapter;
import com.melroria.family.view.SpaceItemDecoration;

public class MineCourseraFragment extends BaseFragment {

    private RecyclerView courseraRecyclerView;
    /**
     * One-based page number sent to the server, derived from the zero-based pager position.
     */
    private int pageNo;
    private int flag;
    private MineCourseraItemAdapter courseraAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only builds the list here; data is requested later in onActivityCreated, once the
        // arguments are read and an Activity is present.
        View view = inflater.inflate(R.layout.item_fragment, container, false);
        courseraRecyclerView = (RecyclerView) view.findViewById(R.id.courseras_recycler_view);
        courseraRecyclerView.addItemDecoration(new SpaceItemDecoration((int) mContext.getResources().getDimension(R.dimen.my_px_12), 0, (int) mContext.getResources().getDimension(R.dimen.my_px_12), 0));
        courseraRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation, so the courses of a page sit side by side.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        courseraRecyclerView.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // A fragment without a "position" argument requests nothing and its list stays empty.
        if (bundle == null || !bundle.containsKey("position")) {
            return;
        }
        // Pager positions start at 0 but server pages start at 1, so position 2 requests pageNo 3.
        pageNo = bundle.getInt("position") + 1;
        flag = bundle.getInt("flag");
        final Activity activity = getActivity();

        // The callback needs an Activity for its adapter, toasts and navigation, so no request is
        // sent without one.
        if (activity == null) {
            return;
        }

        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "4");
        if (flag == 1) {
            ApiClient.instance().favoritedCoursera(mContext, params, courserasCallback(activity));
        } else if (flag == 2) {
            ApiClient.instance().purchasedCoursera(mContext, params, courserasCallback(activity));
        }
    }

    /**
     * The returned callback captures the given Activity and uses it for the adapter, the toasts
     * and the Intent, instead of looking the Activity up when the reply arrives.
     */
    private CourserasCallback courserasCallback(final Activity activity) {
        return new CourserasCallback() {
            @Override
            public void onSuccess(Courseras courseras) {
                if (courseras.getPageData().size() > 0) {
                    courseraAdapter = new MineCourseraItemAdapter(activity, courseras.getPageData());
                    courseraRecyclerView.setAdapter(courseraAdapter);

                    courseraAdapter.setOnItemClickListener(new MineCourseraItemAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Coursera coursera, int position) {
                            // Courses whose external source is 1 do nothing on tap; any other
                            // value opens CourseraActivity with the course as the "coursera"
                            // extra.
                            if (coursera.getExternalSource() != 1) {
                                startActivity(new Intent(activity, CourseraActivity.class).putExtra("coursera", coursera));
                            }
                        }
                    });
                } else {
                    if (flag == 1) {
                        Toast.makeText(activity, "您还没有收藏课程", Toast.LENGTH_SHORT).show();
                    } else if (flag == 2) {
                        Toast.makeText(activity, "您还没有购买课程", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(BaseException exception) {
                Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

}
