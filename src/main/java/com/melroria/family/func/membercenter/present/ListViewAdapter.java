/*
 * Fills recycled item_member_type rows with each member type's name and its price, turning the
 * cents into yuan with two decimals.
 */
package com.melroria.family.func.membercenter.present;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.adapter.BaseListAdapter;
import com.melroria.family.model.MemberTypeBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The member types of the member centre's grid (ActivityMemberCenter): each row shows the name and
 * the price (cents shown as yuan).
 */
public class ListViewAdapter extends BaseListAdapter<MemberTypeBean> {
    private LayoutInflater mInflater;
    /**
     * The pattern always gives two decimals: 1990 cents becomes "19.90" and 5 cents becomes
     * "0.05".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public ListViewAdapter(Context context, ArrayList<MemberTypeBean> list) {
        super(context);
        mInflater = LayoutInflater.from(context);
        setData(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both texts are set again below, so no stale values
        // stay.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_member_type, parent, false);
        }
        MemberTypeBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥ " + decimalFormat.format(bean.getRealPrice() / 100.0));
        // Dividing by 100.0 keeps the fraction, whereas integer division would turn 1999 cents
        // into 19.
        return convertView;
    }
}
