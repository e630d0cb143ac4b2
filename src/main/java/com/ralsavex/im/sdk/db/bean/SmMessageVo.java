/*
 * Holds a chat message as a flat row of nullable fields and converts it to and from a richer
 * MessageVo. Building a row from a MessageVo copies the header fields and caches the whole object
 * as JSON in dataPrepare. generate() goes the other way: it restores from that JSON only when data
 * is empty, then overwrites the result with the row's own fields, and runs MessageXmlParser only
 * when data is present. A row that has data is therefore rebuilt by parsing, and a row without it
 * is rebuilt by deserializing the cached snapshot.
 */
package com.ralsavex.im.sdk.db.bean;

import android.text.TextUtils;

import com.ralsavex.im.sdk.core.parser.MessageXmlParser;
import com.ralsavex.util.impl.AppUtils;

public class SmMessageVo{

	private Long clientId;
	private Long serverId;

	private String fromName;

	private Long motherUid;
	/**
	 * motherUid maps to and from MessageVo's targetUid; sonUid is not read or written by update or
	 * generate.
	 */
	private Long sonUid;
	private Long timestamp;
	private Integer type;
	private Boolean received;

	private Integer sendStatus;//发送状态
	private Integer readStatus;//阅读状态

	/**
	 * When non-empty, generate passes this to MessageXmlParser and also stores it as the original
	 * content; update never writes it.
	 */
	private String data;//消息内容
	private Long triggerServerId;//会话触发serverId
	private Long triggerClientId;//会话触发clientId
	private Boolean backward;//是否是反向消息

	private Boolean shown;//是否已经显示过
	private String riskTipJson;//安全提醒数据
	private Integer lob;
	/**
	 * JSON of the whole MessageVo, written by update and read back by generate only when data is
	 * empty.
	 */
	private String dataPrepare;//预构建的messageVo


	public SmMessageVo(Long clientId, Long serverId, String fromName, Long motherUid, Long sonUid, Long timestamp, Integer type, Boolean received, Integer sendStatus, Integer readStatus, String data, Long triggerServerId, Long triggerClientId, Boolean backward, Boolean shown, String riskTipJson, Integer lob, String dataPrepare) {
		this.clientId = clientId;
		this.serverId = serverId;
		this.fromName = fromName;
		this.motherUid = motherUid;
		this.sonUid = sonUid;
		this.timestamp = timestamp;
		this.type = type;
		this.received = received;
		this.sendStatus = sendStatus;
		this.readStatus = readStatus;
		this.data = data;
		this.triggerServerId = triggerServerId;
		this.triggerClientId = triggerClientId;
		this.backward = backward;
		this.shown = shown;
		this.riskTipJson = riskTipJson;
		this.lob = lob;
		this.dataPrepare = dataPrepare;
	}

	public SmMessageVo() {
	}

	/**
	 * A null messageVo leaves every field null, because update does nothing on null.
	 */
	public SmMessageVo(MessageVo messageVo) {
		update(messageVo);
	}

	public MessageVo generate() {
		//get 消息内容
		boolean isEmpty = TextUtils.isEmpty(getData());
		//如果没有消息内容但有预构建缓存，去fromJson
		MessageVo messageVo = null;
		// Example: data is null and dataPrepare holds JSON, so the restored object is used. If
		// data is non-empty, the cache is ignored even when it is present.
		if(isEmpty && !TextUtils.isEmpty(getDataPrepare())) {
			messageVo = AppUtils.getFileProvider().fromJson(getDataPrepare(), MessageVo.class);
		}
		// Covers both cases: no cache at all, and fromJson returning null.
		if(messageVo == null) {
			messageVo = new MessageVo();
		}
		//设置messageVo
		messageVo.setClientId(getClientId());
		// Row fields are applied after the JSON restore, so they override the cached values. When
		// data is empty, the original content becomes that empty or null string.
		messageVo.setTargetUid(motherUid);
		messageVo.setFromName(getFromName());
		messageVo.setTime(getTimestamp());
		messageVo.setType(messageVo.getType());
		messageVo.setIsReceived(getReceived());
		messageVo.setIsBackward(getBackward());
		messageVo.setSendStatus(getSendStatus());
		messageVo.setReadStatus(getReadStatus());
		messageVo.setRiskTipJson(getRiskTipJson());
		messageVo.setOriginalContent(getData());
		// The backward flag is captured before parsing, so a true value survives whatever the
		// parser sets. The step after parsing only ever sets it to true, never to false.
		Boolean backward = messageVo.getIsBackward();
		//如果有消息内容再进行解析
		if (!isEmpty) {
			// The parser fills messageVo in place, and it is skipped when data is empty.
			MessageXmlParser messageXmlParser = new MessageXmlParser(messageVo);
			messageXmlParser.parse();
		}
		//如果是反向消息标记
		if (backward != null && backward) {
			messageVo.setIsBackward(true);
		}
		return messageVo;
	}

	private void update(MessageVo messageVo) {
		if(messageVo != null) {
			setClientId(messageVo.getClientId());
			setMotherUid(messageVo.getTargetUid());
			setFromName(messageVo.getFromName());
			setTimestamp(messageVo.getTime());
			setType(messageVo.getType());
			setReceived(messageVo.getIsReceived());
			setBackward(messageVo.getIsBackward());
			setSendStatus(messageVo.getSendStatus());
			setReadStatus(messageVo.getReadStatus());
			setRiskTipJson(messageVo.getRiskTipJson());
			// The JSON snapshot is taken after the header fields are copied. serverId, sonUid,
			// data, lob, shown and the trigger ids are not touched here, so they keep their prior
			// values.
			setDataPrepare(AppUtils.getFileProvider().toJson(messageVo));
		}
	}

	/**
	 * Refreshes an existing row's header fields and cached JSON from a MessageVo; a null argument
	 * leaves the row unchanged.
	 */
	public void updatePrepare(MessageVo messageVo) {
		if(messageVo != null) {
			update(messageVo);
		}
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public Long getServerId() {
		return serverId;
	}

	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}

	public Long getMotherUid() {
		return motherUid;
	}

	public void setMotherUid(Long motherUid) {
		this.motherUid = motherUid;
	}

	public Long getSonUid() {
		return sonUid;
	}

	public void setSonUid(Long sonUid) {
		this.sonUid = sonUid;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Boolean getReceived() {
		return received;
	}

	public void setReceived(Boolean received) {
		this.received = received;
	}

	public Integer getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(Integer sendStatus) {
		this.sendStatus = sendStatus;
	}

	public Integer getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(Integer readStatus) {
		this.readStatus = readStatus;
	}

	public Long getTriggerServerId() {
		return triggerServerId;
	}

	public void setTriggerServerId(Long triggerServerId) {
		this.triggerServerId = triggerServerId;
	}

	public Long getTriggerClientId() {
		return triggerClientId;
	}

	public void setTriggerClientId(Long triggerClientId) {
		this.triggerClientId = triggerClientId;
	}

	public Boolean getBackward() {
		return backward;
	}

	public void setBackward(Boolean backward) {
		this.backward = backward;
	}

	public Boolean getShown() {
		return shown;
	}

	public void setShown(Boolean shown) {
		this.shown = shown;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getRiskTipJson() {
		return riskTipJson;
	}

	public void setRiskTipJson(String riskTipJson) {
		this.riskTipJson = riskTipJson;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getLob() {
		return lob;
	}

	public void setLob(Integer lob) {
		this.lob = lob;
	}

	public String getDataPrepare() {
		return dataPrepare;
	}

	public void setDataPrepare(String dataPrepare) {
		this.dataPrepare = dataPrepare;
	}

}
