package com.velraFen.em.rest.response;

import java.sql.Timestamp;

/**
 * One DPI protocol group inside a DpiListRes.
 */
public class DpiProtocolGroupRes {

	/**
	 * id
	 */
	private long id;

	/**
	 * Group name
	 */
	private String groupName;

	/**
	 * Create time
	 */
	private Timestamp createTime;

	public DpiProtocolGroupRes(long id, String groupName, Timestamp createTime) {
		super();
		this.id = id;
		this.groupName = groupName;
		this.createTime = createTime;
	}

	public long getId() {
		return id;
	}

	public String getGroupName() {
		return groupName;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}
}
