/*
 * Lists the user's chat conversations from ConversationManager and keeps them current through
 * EventBus. initData takes the manager's chat items and binds ChatListAdapter to that same list.
 * It registers for events before posting a plugin FeedEvent, so the activity's own
 * onEventMainThread handlers refill the list. In onItemSelected, the first option deletes the
 * conversation held in selectedItem through EMChatManager and then reloads the list. Leaving by
 * the back key or the title's left button flushes CacheManager and starts MainActivity.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.appframework.dialog.ItemSelectListener;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.chat.ConversationManager;
import com.qualatec.cloudcampus.data.CacheManager;
import com.qualatec.cloudcampus.event.ConversationRefreshEvent;
import com.qualatec.cloudcampus.event.FeedEvent;
import com.qualatec.thrift.plugin.CountType;
import com.qualatec.cloudcampus.image.DisplayOptions;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.util.DateUtil;
import com.qualatec.cloudcampus.ui.MainActivity;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.message.model.ChatItem;
import com.qualatec.cloudcampus.ui.message.model.ChatSelection;
import com.qualatec.cloudcampus.view.CircleUrlImageView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ChatListActivity extends BaseTitleActivity implements ItemSelectListener 
{
	private static final String TAG = ChatLogTag.class.getSimpleName();
	@ViewInject(R.id.list)
	private ListView listView;
	
	/**
	 * Null when initData got no chat items; refreshConversations then does nothing.
	 */
	ChatListAdapter adapter;
	/**
	 * The same list object as the adapter's items, so changing it in place updates what the list
	 * shows.
	 */
	private List<ChatItem> conversations = new ArrayList<ChatItem>();
	/**
	 * Must hold the target conversation before onItemSelected runs; while it is null, a delete
	 * choice does nothing.
	 */
	ChatSelection selectedItem = null;

	@Override
	public void initTitle() 
	{
		setTitleID(R.string.all_chat);
		setBackBtn();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.fragment_message;
	}

	/**
	 * Keeps a row's subviews on the row's tag so that recycled rows skip findViewById.
	 */
	static class ChatListViewHolder 
	{
		public CircleUrlImageView avatar;
		public TextView redDot;
		public TextView titleText;
		public TextView timeText;
		public TextView summaryText;
	}
	
	@Override
	public void initData(Bundle savedInstanceState) 
	{
		conversations = ConversationManager.getInstance().getChatItems();
		// Without chat items no adapter is set, and nothing in this class sets one later, so the
		// list stays empty.
		if (conversations != null)
		{
			adapter = new ChatListAdapter(this, conversations);
			listView.setAdapter(adapter);
		}
		
	    // Registration happens before postPluginEvent runs, so the FeedEvent it posts also reaches
	    // this activity's handler.
	    if (!EventBus.getDefault().isRegistered(this))
	    {
            EventBus.getDefault().register(this);
	    }
	    postPluginEvent();
	}

	@Override
	protected void onDestroy() 
	{
	  super.onDestroy();
	  // Unregistering on destroy stops the bus from keeping a reference to a finished activity.
	  if (EventBus.getDefault().isRegistered(this)) 
	  {
		  EventBus.getDefault().unregister(this);
	  }
	}

	@Override
	public void initViews() 
	{
		listView.setOnItemClickListener( new ChatItemClickListener(this));
		listView.setOnItemLongClickListener(new ChatItemLongClickListener(this));
	}

	public class ChatListAdapter extends BaseAdapter 
	{
		List<ChatItem> items;
		private Context context;

		public ChatListAdapter(Context context, List<ChatItem> list)
		{
			this.context = context;
			this.items = list;
		}
		
		public void setItems(List<ChatItem> items)
		{
			// Replaces the adapter's list reference; afterwards it no longer shares the activity's
			// conversations list.
			this.items = items;
		}

		public void clearItems() 
		{
			// Clears the list in place, which is the activity's conversations list when the
			// adapter was built from it.
			this.items.clear();
		}
		
		@Override
		public int getCount() 
		{
			return items.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			// Row ids are list positions, not conversation ids.
			return position;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ChatListViewHolder holder = null;
			// A new row is inflated only when there is none to reuse; otherwise the holder is read
			// back from the row's tag.
			if(convertView == null)
			{
				convertView = View.inflate(context, R.layout.fragment_message_item, null);
				holder = new ChatListViewHolder();
				holder.avatar = (CircleUrlImageView) convertView.findViewById(R.id.homepage_lvitem_icon);
				holder.redDot = (TextView) convertView.findViewById(R.id.homepage_redot);
				holder.titleText = (TextView) convertView.findViewById(R.id.homepage_topleft_textview);
				holder.timeText  = (TextView) convertView.findViewById(R.id.homepage_righttextview_time);
				holder.summaryText = (TextView) convertView.findViewById(R.id.homepage_bottomtextview_notice);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ChatListViewHolder) convertView.getTag();
			}

			ChatItem item = (ChatItem) getItem(position);
			
			if(!CollectionUtils.isEmpty(item)){
				if (CollectionUtils.isNotEmpty(item.avatarUrl))  
				{
					ImageLoader.getInstance().displayImage(item.avatarUrl, holder.avatar, DisplayOptions.avatarOptions());
				}
				else
				{
					holder.avatar.setImageResource(item.avatarResId);
				}
				
				holder.titleText.setText(item.title);
				holder.summaryText.setText(item.summary);
				AppLog.debug(TAG,item.title + " time:"+DateUtil.formatTime(item.time));
				// Recycled rows keep their old text, so a time of zero or less clears it rather
				// than leaving the previous row's time.
				if (item.time > 0)
					holder.timeText.setText(DateUtil.formatTime(item.time));
				else
					holder.timeText.setText("");
					
				// Every branch sets the badge's visibility explicitly, again because rows are
				// recycled. The dot type shows an empty dot unless countText is the string "null",
				// the number type shows the count, the text type shows countText, and any other
				// type hides the badge.
				if (item.countType == CountType.CountType_Dot.getValue())
				{
					if ("null".equals(item.countText))
					{
						holder.redDot.setVisibility(View.INVISIBLE);
					}
					else
					{
						holder.redDot.setText("");
						holder.redDot.setVisibility(View.VISIBLE);
					}
				}
				else if (item.countType == CountType.CountType_Num.getValue())
				{
					if (!TextUtils.isEmpty(item.countText)) 
					{
						int num = 0;
						try {
							// Non-numeric text counts as 0, which hides the badge.
							num = Integer.parseInt(item.countText);
						} catch (NumberFormatException e) {
							num = 0;
							e.printStackTrace();
						}

						if (num > 0)
						{
							// Counts above 99 are capped: "150" shows "99+", "7" shows "7" and "0"
							// hides the badge.
							if (num > 99) 
							{
								holder.redDot.setText("99+");
							}
							else
							{
								holder.redDot.setText(String.valueOf(num));
							}
							holder.redDot.setVisibility(View.VISIBLE);
						}
						else
						{
							holder.redDot.setVisibility(View.INVISIBLE);
						}
					}
					else
					{
						holder.redDot.setVisibility(View.INVISIBLE);
					}
					
				}
				else if (item.countType == CountType.CountType_Text.getValue())
				{
					if (!TextUtils.isEmpty(item.countText)) 
					{
						holder.redDot.setText(item.countText);
						holder.redDot.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.redDot.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					holder.redDot.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
	}

	private void postPluginEvent() 
	{
		// Flushes CacheManager, then posts a plugin FeedEvent that this activity also receives,
		// which refreshes its list.
		flushConversations();
		EventBus.getDefault().post(new FeedEvent("plugin", null));
	}
	
	public void onEventMainThread(FeedEvent event) 
	{
		refreshConversations();
	}
	
	/**
	 * Refills the shared list in place rather than assigning a new one, so the adapter, which
	 * holds the same reference, sees the new items.
	 */
	private void refreshConversations() 
	{		
		if (conversations != null && adapter != null) 
		{
			conversations.clear();
			conversations.addAll(ConversationManager.getInstance().getChatItems());
			adapter.notifyDataSetChanged();
		}
	}
	
	public void onEventMainThread(ConversationRefreshEvent event) 
	{
		refreshConversations();
	}

	@Override
	public void onItemSelected(String content, int selectIndex) 
	{
		// Only the first option acts. It deletes the selected conversation through EMChatManager,
		// reloads ConversationManager and then refills the list.
		if (selectIndex == 0) 
		{
			if (selectedItem != null) 
			{
				EMConversation conversation = ConversationManager.getInstance().getConversation(selectedItem.conversationId);
				if (conversation != null) 
				{
					EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup(), false);
					ConversationManager.getInstance().reloadConversations();
					refreshConversations();
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public void onSelectCancel()
	{
		return;
	}
	
	@Override
	public void onLeftClick(View view)
	{
		exitToMain();
		super.onLeftClick(view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key first flushes and starts MainActivity, then super handles the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			exitToMain();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回到主页面
	 */
	private void exitToMain() 
	{
		flushConversations();
		startActivity(new Intent(ChatListActivity.this, MainActivity.class));
	}

	private void flushConversations() 
	{
		CacheManager.getInstance().flush();
	}
}
