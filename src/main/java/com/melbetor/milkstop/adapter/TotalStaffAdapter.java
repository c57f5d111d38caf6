/*
 * Turns a list of staff performance records into list rows, one row per ListData entry. getView
 * inflates item_totalstaff only when no recycled row is offered, keeps the five child views in a
 * ViewHolder stored as the row's tag, and on every call fills in the name, phone, two counts and
 * the avatar.
 */
package com.melbetor.milkstop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.bean.TotalStaffBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 团队业绩adapter
 * 
 */
public class TotalStaffAdapter extends BaseAdapter{
	private List<TotalStaffBean.Data.ListData> list;
	private Context context;

	public TotalStaffAdapter(Context context, List<TotalStaffBean.Data.ListData> sList){
		this.context = context;
		this.list = sList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing, so the adapter can be created before
		// data arrives.
		return list == null ? 0 : list.size();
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
		ViewHolder vh = null;
		// Only a fresh row builds a holder; a recycled convertView already carries its holder as
		// the tag set below.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_totalstaff, null);
			vh.image = (ImageView) convertView.findViewById(R.id.totalstaff_item_civ_head_portrait);
			vh.name = (TextView) convertView.findViewById(R.id.totalstaff_item_tv_name);
			vh.phone = (TextView) convertView.findViewById(R.id.totalstaff_item_tv_phone);
			vh.zan = (TextView) convertView.findViewById(R.id.totalstaff_item_tv_zan_number);
			vh.ping = (TextView) convertView.findViewById(R.id.totalstaff_item_tv_ping_number);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		TotalStaffBean.Data.ListData bean = list.get(position);
		vh.name.setText(bean.realname);
		vh.phone.setText(bean.mobile);
		// love and comment are Strings, so setText shows them as text rather than reading them as
		// resource ids.
		vh.zan.setText(bean.love);
		vh.ping.setText(bean.comment);

		String headStr = bean.avatar;
		// Only an exact empty string gets the default picture, and a null avatar goes to
		// displayImage. Cancelling first stops a pending load on a recycled row from later showing
		// the previous entry's picture.
		if("".equals(headStr)){
			ImageLoader.getInstance().cancelDisplayTask(vh.image);
			vh.image.setImageResource(R.drawable.iv_head_portrait_default);
		}else{
			ImageLoader.getInstance().displayImage(headStr, vh.image);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
		TextView phone;
		TextView zan;
		TextView ping;
	}
}
