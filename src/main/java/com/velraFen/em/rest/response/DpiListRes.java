/*
 * Carries two lists side by side, protocols as DpiProtocolRes and protocol groups as
 * DpiProtocolGroupRes, as the single result that DpiProtocolService.getDpiProtocol returns for a
 * box.
 */
package com.velraFen.em.rest.response;

import java.util.List;

public class DpiListRes {

	/**
	 * DpiProtocolRes
	 */
	private List<DpiProtocolRes> dpiProtocolRes;

	/**
	 * dpiProtocolGroupRes
	 */
	private List<DpiProtocolGroupRes> dpiProtocolGroupRes;

	public DpiListRes() {
		super();
	}

	/**
	 * Stores both list references as given, without copying, so later changes to the caller's
	 * lists show through the getters.
	 */
	public DpiListRes(List<DpiProtocolRes> dpiProtocolRes, List<DpiProtocolGroupRes> dpiProtocolGroupRes) {
		super();
		this.dpiProtocolRes = dpiProtocolRes;
		this.dpiProtocolGroupRes = dpiProtocolGroupRes;
	}

	public List<DpiProtocolRes> getDpiProtocolRes() {
		return dpiProtocolRes;
	}

	public void setDpiProtocolRes(List<DpiProtocolRes> dpiProtocolRes) {
		this.dpiProtocolRes = dpiProtocolRes;
	}

	public List<DpiProtocolGroupRes> getDpiProtocolGroupRes() {
		return dpiProtocolGroupRes;
	}

	public void setDpiProtocolGroupRes(List<DpiProtocolGroupRes> dpiProtocolGroupRes) {
		this.dpiProtocolGroupRes = dpiProtocolGroupRes;
	}

}
