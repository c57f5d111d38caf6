/*
 * Backs the list of all orders. Each row shows customer name, phone, order number, delivery
 * period, an optional assigned staff name, delivery mode, address and a nested list of goods with
 * quantities, plus a button that calls the customer. getView recycles rows through a ViewHolder
 * held in the view tag. On every bind it rewrites the texts, sets the staff row's visibility,
 * replaces the call listener and rebuilds the goods sub-list, so nothing from a recycled row's
 * earlier order remains.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.bean.TotalOrderBean;

import java.util.List;

public class TotalOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * One element per order; held by reference, and a null list shows no rows.
     */
    private List<TotalOrderBean.Data> list;

    public TotalOrderAdapter(Context context, List<TotalOrderBean.Data> list) {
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
        // Position is the id, so it does not follow an order if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Inflating and view lookups happen once per new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_totalorder, null);
            holder.name = (TextView) convertView.findViewById(R.id.totalorder_item_tv_name);
            holder.phoneNo = (TextView) convertView.findViewById(R.id.totalorder_item_tv_phone_number);
            holder.orderNo = (TextView) convertView.findViewById(R.id.totalorder_item_tv_order_no);
            holder.deliverymode = (TextView) convertView.findViewById(R.id.totalorder_item_tv_delivery_mode);
            holder.address = (TextView) convertView.findViewById(R.id.totalorder_item_tv_address);
            holder.phone = (ImageView) convertView.findViewById(R.id.totalorder_item_iv_phone);
            holder.time = (TextView) convertView.findViewById(R.id.totalorder_item_tv_order_time);
            holder.staff = (TextView) convertView.findViewById(R.id.totalorder_item_tv_order_staff_name);
            holder.orderlist = (LinearLayout) convertView.findViewById(R.id.totalorder_item_ll_order_list);
            holder.llStaff = (LinearLayout) convertView.findViewById(R.id.totalorder_item_ll_staff);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(list.get(position).username);
        holder.phoneNo.setText(list.get(position).mobile);
        holder.orderNo.setText(list.get(position).order_sn);
        String start = list.get(position).start_time;
        String finish = list.get(position).finish_time;
        // Hyphens become slashes and the dates join with a hyphen: "A-B-C" and "D-E-F" give
        // "A/B/C-D/E/F". Neither time may be null.
        holder.time.setText(start.replace("-","/")+"-"+finish.replace("-","/"));
        String staffName = list.get(position).shopper_name;
        // Only an empty name hides the staff row; a null name fails the equals check, so the row
        // is shown with null text. Both branches set visibility because a recycled row may have
        // been hidden.
        if("".equals(staffName)){
            holder.llStaff.setVisibility(View.GONE);
        }else {
            holder.llStaff.setVisibility(View.VISIBLE);
            holder.staff.setText(staffName);
        }
        holder.deliverymode.setText(list.get(position).title);
        holder.address.setText(list.get(position).address);

        // Reassigned each bind so the captured position matches this row's current order;
        // ACTION_CALL dials directly and needs the CALL_PHONE permission.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).mobile)));
            }
        });

        // Drops goods lines from the row's previous order before adding this order's lines.
        holder.orderlist.removeAllViews();
        List<TotalOrderBean.Data.GoodsInfo> goodsList =list.get(position).goodsinfo;
        if (goodsList != null) {
            for (int i = 0; i < goodsList.size(); i++) {
                // The list supplies layout parameters only; attachToRoot false leaves the line
                // unattached until it is added to the order's container.
                View v = LayoutInflater.from(context).inflate(R.layout.item_allocation_order_goods_list, parent, false);
                TextView goods = (TextView) v.findViewById(R.id.allocationorder_item_tv_goods);
                TextView goodsNo = (TextView) v.findViewById(R.id.allocationorder_item_tv_goods_number);
                goods.setText(goodsList.get(i).g_title);
                // Quantity appears as "× n", e.g. g_num 5 shows "× 5".
                goodsNo.setText("× " + goodsList.get(i).g_num);
                holder.orderlist.addView(v);
            }
        }

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row; llStaff wraps the staff name.
     */
    class ViewHolder {
        TextView name, phoneNo, orderNo, deliverymode, address,time,staff;
        LinearLayout orderlist,llStaff;
        ImageView phone;
    }

}
