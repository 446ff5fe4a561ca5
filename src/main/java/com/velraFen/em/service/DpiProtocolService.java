/*
 * Declares the DPI protocol operations: building a DpiListRes for a box, recording group
 * proportion and flow beans, deleting flows, and a sync that takes and returns a long id.
 */
package com.velraFen.em.service;

import com.velraFen.em.bean.DpiProtocolGroupFlowsBean;
import com.velraFen.em.bean.DpiProtocolGroupProportionsBean;
import com.velraFen.em.rest.response.DpiListRes;

public interface DpiProtocolService {
	
	DpiListRes getDpiProtocol(Long boxId);

	void addDpiProtocolProportion(
			DpiProtocolGroupProportionsBean dpiProtocolGroupProportionsBean);

	void addDpiProtocolFlows(
			DpiProtocolGroupFlowsBean dpiProtocolGroupFlowsBean);

	void deleteDpiProtocolFlows();

	long syncDpiProtocol(long lastId);

}
