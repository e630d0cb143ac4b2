/*
 * Receives batches of new IM messages and routes each one by conversation type. System messages
 * carry group dissolve or quit notices, while group and one-to-one messages carry JSON payloads
 * with a type field. All three paths act only on content tied to the room id held by the
 * ImManager, and they turn matches into ImManager callbacks. Each helper returns true when it
 * dispatched an event, and the batch result is true if any message did.
 */
package com.ralsavex.module.live.liveroom.core.im.listener;

import android.text.TextUtils;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.core.im.ImManager;
import com.ralsavex.util.impl.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDispatcher implements TIMMessageListener {

	/**
	 * May be null; then the room id read is an empty string and no callbacks fire.
	 */
	private ImManager listener;

	public MessageDispatcher(ImManager listener) {
		this.listener = listener;
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> list) {
		ZLog.verbose("TIMMessageMgr onNewMessages ----------------");
		boolean handled = false;
		for (TIMMessage timMessage : list) {
			if (timMessage == null || timMessage.getConversation() == null) {
				continue;
			}
			boolean stopDispatch = false;
			try {
				// A null conversation type throws inside the try and, like JSON or encoding errors
				// from the helpers, is only logged, so the rest of the batch still runs;
				// conversation types other than these three leave stopDispatch false.
				final TIMConversationType conversationType = timMessage.getConversation().getType();
				switch (conversationType) {
					case System://系统会话
						stopDispatch = dispatchSystemMessage(timMessage);
						break;
					case Group://群聊会话
						stopDispatch = dispatchGroupMessage(timMessage);
						break;
					case C2C:// 个人会话
						stopDispatch = dispatchPersonalMessage(timMessage);
						break;
				}
			} catch (Throwable throwable) {
				ZLog.verboseThrowable("TIMMessageMgr onNewMessages error", throwable);
			}
			// Every message in the batch is processed; true is returned if any of them dispatched
			// an event.
			if (stopDispatch) {
				handled = true;
			}
		}
		return handled;
	}

	private String getTencentRoomId() {
		return listener == null ? "" : listener.getTencentRoomId();
	}


	/**
	 * Scans the elements for group system notices of the current room; notices for other groups
	 * are skipped element by element.
	 */
	private boolean dispatchSystemMessage(TIMMessage timMessage) throws UnsupportedEncodingException {
		final long elementCount = timMessage.getElementCount();
		final String senderId = timMessage.getSender();
		final String tencentRoomId = getTencentRoomId();
		for (int i = 0; i < elementCount; i++) {
			TIMElem timElem = timMessage.getElement(i);
			if (timElem instanceof TIMGroupSystemElem) {
				TIMGroupSystemElem sysElem = (TIMGroupSystemElem) timElem;
				final String groupId = sysElem.getGroupId();
				final TIMGroupSystemElemType groupSystemElemType = sysElem.getSubtype();
				ZLog.verboseFormat("TIMMessageMgr onNewMessage groupSystemElemType = %s ,  groupId = %s , tencentRoomId = %s , sender = %s", groupSystemElemType, groupId, tencentRoomId, senderId);
				if (!AppUtils.getCommonHelper().isEqual(tencentRoomId, groupId)) {
					continue;
				}
				switch (groupSystemElemType) {
					// Custom-info notices are only decoded and logged, never dispatched, so
					// scanning continues.
					case TIM_GROUP_SYSTEM_CUSTOM_INFO:
						byte[] userData = sysElem.getUserData();
						if (userData == null || userData.length == 0) {
							ZLog.verboseFormat("TIMMessageMgr onNewMessage subType = %s , userData == null", groupSystemElemType);
						} else {
							String customData = new String(userData, "UTF-8");
							ZLog.verboseFormat("TIMMessageMgr onNewMessage subType = %s , content = %s", groupSystemElemType, customData);
						}
						break;
					case TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE://直播间解散
						if (listener != null) {
							listener.onGroupDestroyedEvent();
						}
						// Returns at the first dissolve or quit notice, ignoring later elements,
						// and reports true even when no listener received it.
						return true;
					case TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE:
						if (listener != null) {
							listener.onQuitGroupEvent();
						}
						return true;
					default:
						break;
				}
			}
		}
		return false;
	}


	/**
	 * The peer of a group conversation is the group id, so a message from any other group is
	 * rejected before its elements are read.
	 */
	private boolean dispatchGroupMessage(TIMMessage timMessage) throws UnsupportedEncodingException, JSONException {
		final String groupId = timMessage.getConversation().getPeer();
		final String senderId = timMessage.getSender();
		final String tencentRoomId = getTencentRoomId();
		if (!AppUtils.getCommonHelper().isEqual(tencentRoomId, groupId)) {
			return false;
		}
		final long elementCount = timMessage.getElementCount();
		for (int i = 0; i < elementCount; i++) {
			TIMElem timElem = timMessage.getElement(i);
			if (timElem instanceof TIMCustomElem) {
				TIMCustomElem customElem = (TIMCustomElem) timElem;
				byte[] customData = customElem.getData();
				// An empty custom element ends the whole message with false rather than moving on
				// to the next element.
				if (customData == null || customData.length == 0) {
					ZLog.verboseFormat("TIMMessageMgr TIMElemType = Custom customData == null , sender = %s", senderId);
					return false;
				}
				String content = new String(customData, "UTF-8");
				ZLog.verboseFormat("TIMMessageMgr parseGroupMessage TIMCustomElem  tencentRoomId = %s , groupId = %s , sender = %s ,content = %s ", tencentRoomId, groupId, senderId, content);
				if (!TextUtils.isEmpty(content)) {
					// Malformed JSON throws JSONException up to onNewMessages. For content
					// {"type":"gift"} with a listener present, onCustomMessage("gift", content)
					// fires and true is returned; a missing or empty type, or no listener, moves
					// on to the next element.
					JSONObject json = new JSONObject(content);
					String type = json.has("type") ? json.getString("type") : null;
					if (!TextUtils.isEmpty(type)) {
						if (listener != null) {
							listener.onCustomMessage(type, content);
							return true;
						}
					}
				}
			}
		}
		return false;
	}


	/**
	 * One-to-one messages have no group peer, so the room is matched against the tRoomId field
	 * inside each JSON payload instead.
	 */
	private boolean dispatchPersonalMessage(TIMMessage timMessage) throws UnsupportedEncodingException, JSONException {
		final long elementCount = timMessage.getElementCount();
		final String senderId = timMessage.getSender();
		final String tencentRoomId = getTencentRoomId();
		for (int i = 0; i < elementCount; i++) {
			TIMElem timElem = timMessage.getElement(i);
			if (timElem instanceof TIMCustomElem) {
				TIMCustomElem customElem = (TIMCustomElem) timElem;
				byte[] customData = customElem.getData();
				if (customData == null || customData.length == 0) {
					ZLog.verboseFormat("TIMMessageMgr parsePersonalMessage TIMCustomElem  customData == null , sender = %s", senderId);
					return false;
				}
				String content = new String(customData, "UTF-8");
				if (TextUtils.isEmpty(content)) {
					ZLog.verboseFormat("TIMMessageMgr parsePersonalMessage TIMCustomElem content = null , sender = %s", senderId);
					continue;
				}
				JSONObject json = new JSONObject(content);
				String eventType = json.has("type") ? json.getString("type") : null;
				final String tRoomId = json.has("tRoomId") ? json.getString("tRoomId") : null;
				ZLog.verboseFormat("TIMMessageMgr onNewMessage parsePersonalMessage   tRoomId = %s , tencentRoomId = %s , sender = %s , data = %s", tRoomId, tencentRoomId, senderId, content);
				// For current room R1, the payload {"type":"kick","tRoomId":"R1"} dispatches
				// ("kick", payload), while a tRoomId of R2 or a missing tRoomId skips to the next
				// element.
				if (TextUtils.isEmpty(tRoomId) || !AppUtils.getCommonHelper().isEqual(tRoomId, tencentRoomId)) {
					continue;
				}
				if (listener != null) {
					// eventType may be null here, since unlike the group path a missing type is
					// not filtered out.
					listener.onCustomMessage(eventType, content);
				}
				// True is returned once a matching payload is found, whether or not a listener
				// existed.
				return true;
			}
		}
		return false;
	}

}
