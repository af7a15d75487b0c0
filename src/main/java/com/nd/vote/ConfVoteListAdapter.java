/*
 * Binds VoteRecord items to rows of the vote history list and reuses inflated rows through a
 * ViewHolder kept in each view's tag. Each row shows the creator's nickname, a friendly publish
 * time and the vote text. Below that it shows either praise and tread buttons or the totals with
 * two progress bars, depending on the record's permission, voted and valid state. Row clicks never
 * call the presenter directly; they pass the record id to the IVoteListWorker set by the owning
 * activity, and the bottom popup menu receives that same worker. update swaps the backing list and
 * redraws the rows.
 */
package com.nd.vote;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.vote.bean.VoteRecord;
import com.nd.android.conf.vote.impl.VoteListPresenter;
import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.video.utils.DebugUtils;
import com.nd.video.utils.TimeUtils;
import com.nd.vote.widget.BottomPopMenu;
import com.nd.vote.widget.ConfProgressBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ConfVoteListAdapter extends BaseAdapter{

	private final String TAG = "ConfVoteListAdapter" ;
	/**
	 * The constructor replaces this default with the caller's list reference, so the adapter
	 * shares the activity's list rather than copying it.
	 */
	private List<VoteRecord> objects = new ArrayList<VoteRecord>();
    private LayoutInflater layoutInflater;
    private Activity mActivity;
    /**
     * A single popup menu is shared by all rows. It is created on the first action click and
     * re-pointed at a different record on later clicks.
     */
    private BottomPopMenu bottomPopMenu;
    private VoteListPresenter mPresenter;
    /**
     * Stays null until setIWorker is called, and vote clicks are ignored while it is null.
     */
    private IVoteListWorker iWorker;

	public ConfVoteListAdapter(Activity activity, List<VoteRecord> objects,VoteListPresenter presenter) {
        mActivity = activity;
        this.objects = objects;
        mPresenter = presenter;
        layoutInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public VoteRecord getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position serves as the id, so an id is not tied to a record once the list
        // changes.
        return position;
    }
    
    public void update(List<VoteRecord> objects){
    	this.objects = objects;
    	// Tells the ListView to call getCount and getView again against the new list.
    	notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its child views are looked up only when no recycled view is
        // supplied. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.conf_vote_item_result, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_publisher);
            viewHolder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvAction = (ImageView) convertView.findViewById(R.id.iv_action);
            
            viewHolder.layoutVoteSum = (LinearLayout) convertView.findViewById(R.id.layout_vote_sum);
            viewHolder.tvCountPraiseSum = (TextView) convertView.findViewById(R.id.tv_count_praise_sum);
            viewHolder.tvCountPraisePeople = (TextView) convertView.findViewById(R.id.tv_count_praise_people);
            viewHolder.cpbVotePraise = (ConfProgressBar) convertView.findViewById(R.id.cpb_vote_praise);
            viewHolder.tvCountTreadSum = (TextView) convertView.findViewById(R.id.tv_count_tread_sum);
            viewHolder.tvCountTreadPeople = (TextView) convertView.findViewById(R.id.tv_count_tread_people);
            viewHolder.cpbVoteTread = (ConfProgressBar) convertView.findViewById(R.id.cpb_vote_tread);
            
            viewHolder.layoutVoteAction = (LinearLayout) convertView.findViewById(R.id.layout_vote_action);
            viewHolder.rlClickVotePraise = (RelativeLayout) convertView.findViewById(R.id.rl_click_vote_praise);
            viewHolder.rlClickVoteTread = (RelativeLayout) convertView.findViewById(R.id.rl_click_vote_tread);
            
            
            convertView.setTag(viewHolder);
        }
        // If binding throws, the exception is logged and the row is returned anyway, which can
        // leave content from a recycled row on screen.
        try {
            initializeViews(objects.get(position), (ViewHolder) convertView.getTag());
        } catch (Exception e) {
        	DebugUtils.loges(TAG, e);
        }
        return convertView;
    }

    private void initializeViews(final VoteRecord object, final ViewHolder holder) {
    	// A null record leaves every child view as it was.
    	if (object != null){
    		// A null creator id is replaced by an empty string before the nickname lookup.
    		holder.tvPublisher.setText(NameCache.instance.getUserNickName(object.creator_uid == null?"":object.creator_uid));
    		
    		// The tag text is the publish heading, three spaces, then the friendly time, which is
    		// empty when vote_time is null or empty.
    		holder.tvTag.setText(mActivity.getResources().getString(R.string.conf_vote_publish_head)+"   "+parseDate(object.vote_time));
    		String title = object.text;
    		if (title == null || title.length() == 0){
    			title = mActivity.getString(R.string.conf_vote_no_content);
    		}
    		holder.tvTitle.setText(title);
    		
    		// The vote buttons appear only when all three hold: the user has permission, has not
    		// voted yet, and the vote is still valid. Every bind sets both areas' visibility, so a
    		// recycled row never keeps the previous record's layout.
    		if (object.hasPermission() && !object.isVoted() && object.isValid()){ 
    			//显示、可投票并未投票
    			holder.layoutVoteSum.setVisibility(View.GONE); // 赞踩票数区
    			holder.layoutVoteAction.setVisibility(View.VISIBLE); // 点赞踩区
    		    // Listeners are set on each bind so they capture this row's record. In the results
    		    // branch the old listeners stay attached, but their area is GONE.
    		    holder.rlClickVotePraise.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // A praise click needs both the presenter and the worker. A tread click
                        // checks only the worker.
                        if (mPresenter != null){
                            if (iWorker != null){
                                iWorker.onVote(object.record_id,true);
                            }
                        }
                        
                    }
                });
    		    
    		    holder.rlClickVoteTread.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        if (iWorker != null){
                            iWorker.onVote(object.record_id,false);
                        }
                        
                    }
                });
    		}else { //不显示赞踩区
    		    holder.layoutVoteSum.setVisibility(View.VISIBLE); // 赞踩票数区
                holder.layoutVoteAction.setVisibility(View.GONE); // 点赞踩区
                // Each total is the count followed by the ticket suffix string.
                holder.tvCountPraiseSum.setText(object.getPraiseSum()+mActivity.getResources().getString(R.string.conf_vote_text_ticket));
                holder.tvCountPraisePeople.setText(object.getPraiseNameString(false));
                // Each bar gets its own count first and the opposite count second. For 3 praise
                // and 1 tread, the praise bar gets (3, 1) and the tread bar gets (1, 3).
                holder.cpbVotePraise.setProgress(object.getPraiseSum(), object.getTreadSum());
                holder.cpbVotePraise.setProgressColor(ConfProgressBar.COLOR_1);
                holder.tvCountTreadSum.setText(object.getTreadSum()+mActivity.getResources().getString(R.string.conf_vote_text_ticket));
                holder.tvCountTreadPeople.setText(object.getTreadNameString(false));
                holder.cpbVoteTread.setProgress(object.getTreadSum(), object.getPraiseSum());
                holder.cpbVoteTread.setProgressColor(ConfProgressBar.COLOR_2);
    		}
    		
    		// The action icon appears only on the user's own votes that are still valid. INVISIBLE
    		// keeps its space in the layout.
    		if (object.isMyCreate() && object.isValid()){
    			holder.tvAction.setVisibility(View.VISIBLE);
    			holder.tvAction.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The first click creates the menu with this record id and the current
						// worker. Later clicks only change the record id on the existing menu.
						if (bottomPopMenu == null){
							bottomPopMenu = new BottomPopMenu(mActivity, object.record_id, iWorker);
						}else{
							bottomPopMenu.setRecordId(object.record_id);
						}
						// The menu is anchored to the activity's layout_main view, at the bottom
						// and centred horizontally.
						bottomPopMenu.showAtLocation((View) mActivity.findViewById(R.id.layout_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				});
    		}else{
    			holder.tvAction.setVisibility(View.INVISIBLE);
    		}
    	}
    }
    
    /**
     * Returns an empty string for a null or empty date. Otherwise it parses the value with the
     * pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ, such as 2020-01-02T10:15:30.000+0800, and formats the
     * result as friendly time. If parsing fails, originTime stays 0 and that value is what gets
     * formatted.
     */
    public String parseDate(String voteDate){
    	String result = "";
    	if (voteDate != null && voteDate.length() != 0){
    	    long originTime  = 0;
            try {
                originTime = TimeUtils.getMillis(voteDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            } catch (ParseException e) {
                e.printStackTrace();
            }
    		result = TimeUtils.getFriendlyTime(originTime);
    	}
    	return result;
    }

    protected class ViewHolder {
    	private TextView tvPublisher;
    	private TextView tvTag;
    	private TextView tvTitle;
    	private ImageView tvAction;

    	private LinearLayout layoutVoteSum;
    	private TextView tvCountPraiseSum;
    	private TextView tvCountPraisePeople;
    	private ConfProgressBar cpbVotePraise;
    	private TextView tvCountTreadSum;
    	private TextView tvCountTreadPeople;
    	private ConfProgressBar cpbVoteTread;
    	
    	private LinearLayout layoutVoteAction;
    	private RelativeLayout rlClickVotePraise;
    	private RelativeLayout rlClickVoteTread;
    }
    
    /**
     * onVote receives true for praise and false for tread. The adapter itself only calls onVote
     * and passes the worker on to BottomPopMenu.
     */
    public static interface IVoteListWorker{
		public void onVote(int recordId,boolean praise);
		public void onClosedVote(int recordId);
	}
    
    public void setIWorker(IVoteListWorker iWorker) {
		this.iWorker = iWorker;
	}
}
