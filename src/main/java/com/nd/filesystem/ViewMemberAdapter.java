/*
 * Backs a three-group expandable list of conference members. Group 0 holds the creator alone with
 * its header hidden, group 1 holds members whose state is -9, and group 2 holds every other
 * member, sorted by ViewMember's comparison. addUser routes each member by state after
 * findANDDelete drops any stale entry for the same user id, so a user id sits in at most one of
 * the two member lists. Row and header views are recycled through their tags, and a group's header
 * collapses to a one-pixel row when that group is empty.
 */
package com.nd.filesystem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.filesystem.bean.ViewMember;
import com.nd.video.utils.AvatarManger;

import java.util.ArrayList;
import java.util.Collections;

public class ViewMemberAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Members with state -9, kept in insertion order.
	 */
	private ArrayList<ViewMember> m1DataList;
	/**
	 * All other members, re-sorted after every insert.
	 */
	private ArrayList<ViewMember> m2DataList;
	private AbsListView.LayoutParams mGoneParams;
	private AbsListView.LayoutParams mVisibleParams;
	
	public ViewMemberAdapter(Context context) {
		this.context = context;
		m1DataList = new ArrayList<ViewMember>();
		m2DataList = new ArrayList<ViewMember>();
		// Full-width, one pixel high: used together with GONE on headers that should not take
		// space.
		mGoneParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
		mVisibleParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Null input and exact repeats (same user id and same state) are ignored. A same-id entry with
	 * a different state is removed first, so a state change moves the user between lists; for
	 * example, going from -1 to -9 moves them from group 2 to group 1.
	 */
	public void addUser(ViewMember model) {
		if (model != null && !findANDDelete(model)) {
			if (model.getState() == -9) {
				m1DataList.add(model);
			} else {
				this.m2DataList.add(model);
				 Collections.sort(this.m2DataList);
			}
		}
	}
	
	/**
	 * Only the state -9 list is searched, and only the first entry with that id is removed; the
	 * creator and members in the other list are left alone.
	 */
	public void removeOnlineUser(String uid) {
		for (int i=0;i<this.m1DataList.size();i++) {
			if (this.m1DataList.get(i).getUserId().equals(uid)) {
				this.m1DataList.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Returns true only when the id is in the state -9 list, so the creator and members with other
	 * states return false.
	 */
	public boolean isOnline(String uid) {
		boolean result = false;
		for (int i=0;i<this.m1DataList.size();i++) {
			if (this.m1DataList.get(i).getUserId().equals(uid)) {
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * Returns true when an entry with the same user id and the same state exists, leaving the
	 * lists unchanged. If the id exists with another state, that entry is removed and false is
	 * returned. The state -9 list is checked first, the search stops at the first id match, and
	 * entries' user ids must not be null.
	 */
	public boolean findANDDelete(ViewMember model) {
		boolean result = false;
		for (int i=0;i<m1DataList.size();i++) {
			if (m1DataList.get(i).getUserId().equals(model.getUserId())) {
				if (m1DataList.get(i).getState() != model.getState()) {
					m1DataList.remove(i);
				} else {
					result = true;
				}
				return result;
			}
		}
		for (int i=0;i<m2DataList.size();i++) {
			if (m2DataList.get(i).getUserId().equals(model.getUserId())) {
				if (m2DataList.get(i).getState() == model.getState()) {
					result = true;
				} else {
					m2DataList.remove(i);
				}
				return result;
			}
		}
		return result;
	}
	
	
    /**
     * Renames only the first match, checking the creator first, then the state -9 list, then the
     * rest.
     */
    public void setNetName(String uid, String nick) {
    	if (mCreator != null && mCreator.getUserId().equals(uid)) {
    		mCreator.setNickname(nick);
    		return;
    	}
        for (int i=0;i<m1DataList.size();i++) {
            if (m1DataList.get(i).getUserId().equals(uid)) {
                m1DataList.get(i).setNickname(nick);
                return;
            }
        }
        
        for (int i=0;i<m2DataList.size();i++) {
            if (m2DataList.get(i).getUserId().equals(uid)) {
                m2DataList.get(i).setNickname(nick);
                return;
            }
        }
    }
	
	/**
	 * Collects the ids of the creator and of members whose state is -9 or -1. The array is sized
	 * for all members plus one, and slots past the collected ids stay null. For example, a creator
	 * at -9 plus two list members at -1 and 0 give a 3-slot array holding two ids and one null.
	 */
	public String[] getUids() {
		int count = this.m1DataList.size() + this.m2DataList.size() + 1;
		String[] uids = new String[count];
		int index = 0;
		if (this.mCreator != null && (this.mCreator.getState() == -9 || this.mCreator.getState() == -1)) {
			uids[index] = this.mCreator.getUserId();
			index++;
		}
		for (int i=0;i<this.m1DataList.size();i++) {
			if (this.m1DataList.get(i).getState() == -9 || this.m1DataList.get(i).getState() == -1) {
				uids[index] = this.m1DataList.get(i).getUserId();
				index ++;
			}
		}
		for (int i=0;i<this.m2DataList.size();i++) {
			if (this.m2DataList.get(i).getState() == -9 || this.m2DataList.get(i).getState() == -1) {
				uids[index] = this.m2DataList.get(i).getUserId();
				index ++;
			}
		}
		
		return uids;
	}
	@Override
	public int getGroupCount() {
		// There are always three groups, even when some are empty; getGroupView hides the empty
		// ones.
		return 3;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		switch (groupPosition) {
		case 0:
			// Group 0 has a child only when a creator has been set.
			if (mCreator != null) 
				count = 1;
			break;
		case 1:
			count = m1DataList.size();
			break;
		case 2:
			count = m2DataList.size();
			break;
		}
		return count;
	}
	/**
	 * The creator is kept outside both member lists, and addUser does not check new members
	 * against it.
	 */
	private ViewMember mCreator;

	/**
	 * The conference's creator, shown alone in the first group.
	 */
	public void setCreator(ViewMember creator) {
		mCreator = creator;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object object = null;
		switch (groupPosition) {
		case 0:
			object = mCreator;
			break;
		case 1:
			object = m1DataList.get(childPosition);
			break;
		case 2:
			object = m2DataList.get(childPosition);
			break;
		}
		return object;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids stay distinct only while each group has fewer than 1000 children; for example, group 2,
	 * child 5 gives 2005.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition * 1000 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		TextView mTextViewGroupName = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.conf_chat_list_parent, null);
			mTextViewGroupName = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(mTextViewGroupName);
		} else {
			mTextViewGroupName = (TextView) convertView.getTag();
		}

		
		// Every branch sets both visibility and layout params, because a recycled header may still
		// carry another group's hidden state.
		switch (groupPosition) {
		case 0:
			// The creator's group never shows a title row.
			convertView.setVisibility(View.GONE); 
			convertView.setLayoutParams(mGoneParams);
			break;
		case 1:
			mTextViewGroupName.setText(this.context.getResources().getString(R.string.groupmember_conference_people));
			if (m1DataList.size() == 0 ) {
				convertView.setVisibility(View.GONE); 
				convertView.setLayoutParams(mGoneParams);
			} else {
				convertView.setVisibility(View.VISIBLE); 
				convertView.setLayoutParams(mVisibleParams);
			}
			break;
		case 2:
			mTextViewGroupName.setText(this.context.getResources().getString(R.string.groupmember_conference_invite));
			if (m2DataList.size() == 0 ) {
				convertView.setVisibility(View.GONE); 
				convertView.setLayoutParams(mGoneParams);
			} else {
				convertView.setVisibility(View.VISIBLE); 
				convertView.setLayoutParams(mVisibleParams);
			}
			break;
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ViewHolder cChildHolder = null;

		ViewMember data = null;  
		
		switch (groupPosition) {
		
		case 0:
			data = mCreator;
			break;
		case 1:
			data = m1DataList.get(childPosition);
			break;
		case 2:
			data = m2DataList.get(childPosition);
			break;
		default:
			return null;
		}
		
		if (convertView == null) {
			cChildHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.conf_chat_list_item,
					null);

			cChildHolder.tv_chat = (TextView) convertView
					.findViewById(R.id.tv_chat);
			cChildHolder.tv_uid = (TextView) convertView
					.findViewById(R.id.tv_uid);
			cChildHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			cChildHolder.imgvHead = (ImageView) convertView
					.findViewById(R.id.head_imgv);
			cChildHolder.vLinear = convertView.findViewById(R.id.linearView);

			convertView.setTag(cChildHolder);
		} else {
			cChildHolder = (ViewHolder) convertView.getTag();
		}

		// The divider is hidden on the last row of each group.
		if (childPosition == getChildrenCount(groupPosition) - 1)
			cChildHolder.vLinear.setVisibility(View.GONE);
		else
			cChildHolder.vLinear.setVisibility(View.VISIBLE);
		AvatarManger.instance.displayAvatar(data.getUserId(), cChildHolder.imgvHead,true);
		cChildHolder.tv_chat.setText(data.getNickname());
		GroupMembersActivity.updateState(data.getState(), cChildHolder.tv_state);
		
		// Shown after the nickname as " (" + id + ")".
		StringBuffer uid = new StringBuffer();
		uid.append(" (").append(data.getUserId()).append(")");
		cChildHolder.tv_uid.setText(uid);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_chat;
		TextView tv_uid;
		TextView tv_state;

		ImageView imgvHead;
		View vLinear;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
