/*
 * Shows market orders as rows, each with a call button and an assign button. The constructor
 * builds its own list of ten new, empty beans, so the list always has ten rows. getView binds no
 * text from the beans; it only recycles the row through a ViewHolder kept in the view tag and sets
 * the two click listeners. Calling dials a fixed number written in the code, and assigning opens
 * the staff list screen without passing any order data.
 */
package com.melbetor.milkstop.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.activity.detail.AllocationOrderStaffListActivity;
import com.melbetor.milkstop.bean.MarketOrderBean;
import com.melbetor.milkstop.utils.ActivityTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场订单 列表
 */
public class MarketOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Filled only by getData, with ten default-constructed beans.
     */
    private List<MarketOrderBean> list;

    public MarketOrderAdapter(Context context, List<MarketOrderBean> list) {
        // getData does not use the context, so running it before context is set is harmless.
        getData();
        this.context = context;
    }

    // 填充10条空数据
    private void getData() {
        // Ten entries are created, so getCount returns 10.
        list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            MarketOrderBean bean = new MarketOrderBean();
            list.add(bean);
        }
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up child views only when no row can be recycled; otherwise the holder
        // comes from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_marketorder, null);
            holder.name = (TextView) convertView.findViewById(R.id.marketorder_item_tv_name);
            holder.phoneNo = (TextView) convertView.findViewById(R.id.marketorder_item_tv_phone_number);
            holder.date = (TextView) convertView.findViewById(R.id.marketorder_item_tv_date);
            holder.goods = (TextView) convertView.findViewById(R.id.marketorder_item_tv_goods);
            holder.phone = (ImageView) convertView.findViewById(R.id.marketorder_item_iv_phone);
            holder.allocation = (ImageView) convertView.findViewById(R.id.marketorder_item_iv_allocation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Dials the fixed number in the URI, the same for every row; ACTION_CALL needs the
        // CALL_PHONE permission.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通过Intent打电话
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:112")));
            }
        });

        // Opens the staff list screen with no bundle, so no order id reaches it.
        holder.allocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分配
                ActivityTools.goNextActivity(context, AllocationOrderStaffListActivity.class);
            }
        });

        return convertView;
    }

    /**
     * Caches looked-up child views; only phone and allocation are used in getView.
     */
    class ViewHolder {
        TextView name, phoneNo, date, address, goods;
        ImageView phone, allocation;
    }

}
