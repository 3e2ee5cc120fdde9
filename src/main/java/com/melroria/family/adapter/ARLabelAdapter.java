/*
 * Binds `ARLabelBean` titles into label rows whose layout and height depend on the row's place in
 * the list and on the item count. Rows are inflated with a distinct layout for a lone, first, last
 * or middle row. For lists of one to five items, each row gets a fixed height of about 555 divided
 * by the count (555, 278, 185, 138 or 111). The shape key stored on each view decides whether a
 * recycled view can be reused.
 */
package com.melroria.family.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.melroria.family.R;
import com.melroria.family.model.ARLabelBean;

import java.util.ArrayList;

public class ARLabelAdapter extends BaseListAdapter<ARLabelBean> {
    private LayoutInflater layoutInflater;
    private Context context;
    public ARLabelAdapter(Context context){
        super(context);
        this.context=context;
        this.layoutInflater= LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CourseraLabelAdapter.ViewHolder viewHolder;
        // Key combining the row's place and the count; e.g. count 3 at position 2 gives "last3",
        // and a single item gives "one1".
        String shape = (getCount()==1 ? "one" : position==0 ? "first" : position==total-1 ? "last" : "middle") + getCount();
        // A recycled view is reused only when its stored shape equals this row's shape; otherwise
        // a new one is inflated.
        if(view == null || !shape.equals(view.getTag(R.id.label_text))){
            Log.v("getCount===","getCount()="+getCount());
            // Layout and height are fixed when a row is inflated, and a recycled view is reused
            // only when they still match.
            if (getCount()==1){
                view = this.layoutInflater.inflate(R.layout.item_category_label_only_one, null);
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,555);
                view.setLayoutParams(layoutParams);
            }else {
                if(position==0){
                    view = this.layoutInflater.inflate(R.layout.item_category_label_first, null);
                }else if(position==total-1){
                    view = this.layoutInflater.inflate(R.layout.item_category_label_last, null);
                }else {
                    view = this.layoutInflater.inflate(R.layout.item_category_label, null);
                }if (getCount()==2){
                    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,278);
                    view.setLayoutParams(layoutParams);
                }if (getCount()==3){
                    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,185);
                    view.setLayoutParams(layoutParams);
                }if (getCount()==4){
                    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,138);
                    view.setLayoutParams(layoutParams);
                }if (getCount()==5){
                    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,111);
                    view.setLayoutParams(layoutParams);
                }
            }
            // The holder is of `CourseraLabelAdapter`'s `ViewHolder` type, and the cast in the
            // reuse branch relies on that.
            viewHolder = new CourseraLabelAdapter.ViewHolder();
            viewHolder.labelText = (CheckedTextView) view.findViewById(R.id.label_text);
            view.setTag(viewHolder);
            view.setTag(R.id.label_text, shape);
        }else{
            viewHolder=(CourseraLabelAdapter.ViewHolder)view.getTag();
        }
        ARLabelBean labelBean=getItem(position);
        viewHolder.labelText.setText(labelBean.getTitle());
        return view;
    }

    @Override
    public void setData(ArrayList<ARLabelBean> datas) {
        // `total` feeds the "last" test in `getView`. It is set before `super.setData` so it is
        // already current for any redraw that call causes, and `datas` must be non-null.
        total=datas.size();
        super.setData(datas);
    }
    static class ViewHolder {
        CheckedTextView labelText;
    }
    private int total;
}
