/*
 * Shows comments as list rows, each with its text, time, the commenter's name and an avatar. The
 * adapter keeps a reference to the caller's list rather than a copy. Changes the caller makes to
 * that list appear after notifyDataSetChanged.
 */
package com.lorverix.company.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.CartererCommentEntity;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;

public class CarterCommentAdapter extends BaseAdapter {

	private ArrayList<CartererCommentEntity> commentData;
	private BaseActivity activity;
	public CarterCommentAdapter(BaseActivity activity,
			ArrayList<CartererCommentEntity> commentData) {
		this.activity = activity;
		this.commentData = commentData;
	}

	@Override
	public int getCount() {
		return commentData.size();
	}

	@Override
	public CartererCommentEntity getItem(int position) {
		return commentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// The first use of a row inflates the layout and stores the four looked-up views in a
		// holder in its tag. Later binds of a recycled row read the views from the tag and skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.carter_comment_item,
					null);
			viewHolder.comment_content = (TextView) convertView
					.findViewById(R.id.comment_content);
			viewHolder.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);
			viewHolder.user_head = (CircleImageView) convertView
					.findViewById(R.id.user_head);
			viewHolder.nikeName = (TextView) convertView
					.findViewById(R.id.nikeName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CartererCommentEntity item = getItem(position);
		// Each text field is set on every bind, so a recycled row never shows the text of an
		// earlier comment.
		viewHolder.comment_content.setText(item.comment);
		viewHolder.comment_time.setText(item.addtime);
		viewHolder.nikeName.setText(item.REALNAME);
		// The avatar loader is only called when an image address is present; else a recycled row
		// is cleared of the avatar it showed.
		if(item.user_img!=null){
			AsyncLoadImg.LogdingImager(viewHolder.user_head, item.user_img);
		}else{
			viewHolder.user_head.setImageDrawable(null);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView comment_content, comment_time, nikeName;
		private CircleImageView user_head;
	}
}
