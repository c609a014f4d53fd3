/*
 * Binds goods comments to rows with the commenter's avatar, nickname, content and time. Rows are
 * recycled through a ViewHolder kept as the tag, and the caller supplies the LayoutInflater. The
 * time is passed through StringUtils.timeDateFormat and then fromTime, which drops everything from
 * the first dot onward.
 */
package com.lorverix.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.entity.GoodsDesc;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.utils.StringUtils;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.List;

public class CommentAdaper extends BaseAdapter {
	private Context context;
	private List<GoodsDesc.Comment> list;
	private LayoutInflater inflater;

	public CommentAdaper(List<GoodsDesc.Comment> listComment, Context context,
			LayoutInflater inflater) {
		this.context = context;
		this.list = listComment;
		this.inflater = inflater;

	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		CircleImageView image;
		TextView tvNikeName;
		TextView tvContent;
		TextView tvTime;
		// A new row inflates item_comment and caches its four views; a recycled row reads them
		// back from the holder.
		if (view == null) {
			view = inflater.inflate(R.layout.item_comment, null);
			image = (CircleImageView) view.findViewById(R.id.user_head);
			tvNikeName = (TextView) view.findViewById(R.id.nikeName);
			tvContent = (TextView) view.findViewById(R.id.comment_content);
			tvTime = (TextView) view.findViewById(R.id.comment_time);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.image = image;
			viewHolder.tvNikeName = tvNikeName;
			viewHolder.tvContent = tvContent;
			viewHolder.tvTime = tvTime;
			view.setTag(viewHolder);
		} else {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			image = viewHolder.image;
			tvNikeName = viewHolder.tvNikeName;
			tvContent = viewHolder.tvContent;
			tvTime = viewHolder.tvTime;
		}
		String img = list.get(position).getUser_img();
		String name = list.get(position).getNikename();
		String content = list.get(position).getContent();
		String time = list.get(position).getAdd_time();
		// The avatar is loaded only for a non-empty URL and is requested at 30 by 30; an empty
		// URL clears the avatar a recycled row still shows.
		if (!TextUtils.isEmpty(img))
			AsyncLoadImg.LogdingImager(image, list.get(position).getUser_img(),
					30, 30);
		else
			image.setImageDrawable(null);

		// An empty nickname shows the layout's "匿名用户", also on a recycled row.
		if (!TextUtils.isEmpty(name))
			tvNikeName.setText(list.get(position).getNikename());
		else
			tvNikeName.setText("匿名用户");

		// Content is set on every bind, so a recycled row never keeps another comment's text.
		tvContent.setText(list.get(position).getContent());

		// The raw add time is formatted first and then trimmed by fromTime.
		tvTime.setText(fromTime(StringUtils.timeDateFormat(list.get(position)
				.getAdd_time())));
		return view;
	}

	/**
	 * Returns "" for null or empty input. Otherwise it cuts the string at its first '.', so
	 * "10:20:30.0" becomes "10:20:30", and a string with no '.' is returned as is.
	 */
	private String fromTime(String dataStr) {

		if (TextUtils.isEmpty(dataStr))
			return "";
		else

			return dataStr.indexOf(".") != -1 ? dataStr.substring(0,
					dataStr.indexOf(".")) : dataStr;
	}

	private class ViewHolder {
		public CircleImageView image;
		public TextView tvNikeName;
		public TextView tvContent;
		public TextView tvTime;
	}

}
