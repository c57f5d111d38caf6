/*
 * Backs the list of orders waiting to be assigned. Each row shows customer name, phone, delivery
 * period, delivery mode, address and a nested list of goods with quantities. It also has two
 * buttons: one calls the customer, the other opens the staff list screen with the order's id so
 * the order can be handed to someone. getView recycles rows through a ViewHolder kept in the view
 * tag, and on each bind it rebinds all texts, replaces both click listeners and rebuilds the goods
 * sub-list.
 */
package com.melbetor.milkstop.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.activity.detail.AllocationOrderStaffListActivity;
import com.melbetor.milkstop.bean.AllocationOrderBean;
import com.melbetor.milkstop.utils.ActivityTools;

import java.util.List;

/**
 * 分配订单 列表
 */
public class AllocationOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each element is one order; held by reference, and a null list shows no rows.
     */
    private List<AllocationOrderBean.Data> list;

    public AllocationOrderAdapter(Context context, List<AllocationOrderBean.Data> list) {
        this.context = context;
        this.list = list;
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
        // Position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up child views only when nothing can be recycled; otherwise reuse the
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_allocationorder, null);
            holder.name = (TextView) convertView.findViewById(R.id.allocationorder_item_tv_name);
            holder.phoneNo = (TextView) convertView.findViewById(R.id.allocationorder_item_tv_phone_number);
            holder.date = (TextView) convertView.findViewById(R.id.allocationorder_item_tv_date);
            holder.llview = (LinearLayout) convertView.findViewById(R.id.ll_allocation_order_list);
            holder.deliverymode = (TextView) convertView.findViewById(R.id.allocationorder_item_tv_delivery_mode);
            holder.address = (TextView) convertView.findViewById(R.id.allocationorder_item_tv_address);
            holder.phone = (ImageView) convertView.findViewById(R.id.allocationorder_item_iv_phone);
            holder.allocation = (ImageView) convertView.findViewById(R.id.allocation_order_item_iv_allocation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(list.get(position).username);
        holder.phoneNo.setText(list.get(position).mobile);
        String start = list.get(position).start_time;
        String finish = list.get(position).finish_time;
        // Hyphens in each date become slashes and the two are joined by a hyphen, so "A-B-C" and
        // "D-E-F" show as "A/B/C-D/E/F". Both start_time and finish_time must be non-null here.
        holder.date.setText(start.replace("-","/")+"-"+finish.replace("-","/"));
        holder.deliverymode.setText(list.get(position).title);
        holder.address.setText(list.get(position).address);

        // Listeners are set on every bind so a recycled row acts on the order it now shows, not
        // the one it was first built for. ACTION_CALL dials at once and needs the CALL_PHONE
        // permission.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通过Intent打电话
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).mobile)));
            }
        });

        holder.allocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分配
                Bundle bundle = new Bundle();
                // The order id travels under the key "o_id" for the staff list screen to read.
                bundle.putString("o_id",list.get(position).id);
                ActivityTools.goNextActivity(context, AllocationOrderStaffListActivity.class,bundle);
            }
        });
        // A recycled row still holds the goods rows of its previous order; clearing first keeps
        // them from piling up.
        holder.llview.removeAllViews();
        List<AllocationOrderBean.Data.GoodsInfo> goodsList =list.get(position).goodsinfo;

        if (goodsList != null) {
            for (int i = 0; i < goodsList.size(); i++) {
                // Inflated against the list for layout parameters but not attached to it
                // (attachToRoot false); it is then added to this order's goods container.
                View v = LayoutInflater.from(context).inflate(R.layout.item_allocation_order_goods_list, parent, false);
                TextView goods = (TextView) v.findViewById(R.id.allocationorder_item_tv_goods);
                TextView goodsNo = (TextView) v.findViewById(R.id.allocationorder_item_tv_goods_number);
                goods.setText(goodsList.get(i).g_title);
                // Quantity is shown with a multiplication sign, e.g. g_num 3 reads "× 3".
                goodsNo.setText("× " + goodsList.get(i).g_num);
                holder.llview.addView(v);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views; llview is the container that receives one inflated line per
     * goods item.
     */
    class ViewHolder {
        TextView name, phoneNo, date, deliverymode, address;
        LinearLayout llview;
        ImageView phone, allocation;
    }

}
