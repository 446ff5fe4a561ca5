/*
 * Holds one DPI protocol as a response row, with a primitive id, a display name, an optional group
 * id, a DPI key and a definition text, all set through the constructor or the setters.
 */
package com.velraFen.em.rest.response;

public class DpiProtocolRes {

	/**
	 * id
	 */
	private long id;

	/**
	 * Protocol name
	 */
	private String protocol;

	/**
	 * Protocol Group Id
	 */
	private Long protocolGroupId;

	/**
	 * Dpi key.
	 */
	private String dpiKey;

	/**
	 * description
	 */
	private String definition;

	public DpiProtocolRes() {
		super();
	}

	/**
	 * Takes every field at once. protocolGroupId is a boxed Long and may be null, while id is a
	 * primitive that reads 0 when the no-argument constructor leaves it unset.
	 */
	public DpiProtocolRes(long id, String protocol, Long protocolGroupId, String dpiKey, String definition) {
		super();
		this.id = id;
		this.protocol = protocol;
		this.protocolGroupId = protocolGroupId;
		this.dpiKey = dpiKey;
		this.definition = definition;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * Can return null, so a caller that unboxes it into a long must check first.
	 */
	public Long getProtocolGroupId() {
		return protocolGroupId;
	}

	public void setProtocolGroupId(Long protocolGroupId) {
		this.protocolGroupId = protocolGroupId;
	}

	public String getDpiKey() {
		return dpiKey;
	}

	public void setDpiKey(String dpiKey) {
		this.dpiKey = dpiKey;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}
}
