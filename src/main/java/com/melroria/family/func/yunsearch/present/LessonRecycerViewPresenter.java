/*
 * Implements OpenPresenter over a list of Lesson items. The list passed to the constructor is the
 * only data source: its size gives getItemCount, and onBindViewHolder fills a LessonViewHolder
 * from the lesson at the bound position. Every row uses the same layout and view type 0, so
 * onCreateViewHolder ignores viewType.
 */
package com.melroria.family.func.yunsearch.present;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.func.GeneralAdapter;
import com.melroria.family.func.OpenPresenter;
import com.melroria.family.func.yunsearch.viewholder.LessonViewHolder;
import com.melroria.family.model.Lesson;
import com.melroria.family.utils.helper.ImageHelper;

import java.util.ArrayList;

public class LessonRecycerViewPresenter extends OpenPresenter {

    private GeneralAdapter mAdapter;
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Lesson> lessons=new ArrayList<>();

    public LessonRecycerViewPresenter(Context context,ArrayList<Lesson> lessons) {
        mContext = context;
        // The caller's list is kept by reference, not copied, so later changes to it change the
        // row count and content. A null list makes getItemCount throw.
        this.lessons=lessons;
    }

    @Override
    public void setAdapter(GeneralAdapter adapter) {
        mAdapter = adapter;
    }

    public ArrayList<Lesson> getLessons() {
        return lessons;
    }

    public Lesson getLesson(int pos){
        return lessons.get(pos);
    }
    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_command_lesson,parent,false);
        ViewHolder holder=new LessonViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        LessonViewHolder holder=(LessonViewHolder)viewHolder;
        Lesson lesson=lessons.get(i);
        Log.v("url", "url======123=====" + lesson.getLessonImg());
        // Both sizes are pixel values read from dimension resources and truncated by the int cast,
        // so a value of 424.7 px becomes 424. They are then passed with the image path to build
        // the request URL.
        String url= ImageHelper.getUrlJoinAndThumAndCrop(lesson.getLessonImg(),(int)mContext.getResources().getDimension(R.dimen.my_px_424), (int)mContext.getResources().getDimension(R.dimen.my_px_551));
        Log.v("url", "url======234=====" + url);
        ImageHelper.loadImageRound(url,holder.lessonImage);
        if (lesson.getLessonName() != null){
            holder.tvName.setText(lesson.getLessonName());
        } else {
            holder.tvName.setText("");
        }
    }
}
