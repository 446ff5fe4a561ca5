/*
 * Wraps one box's batch of protocol-group flow samples; the flows endpoint overwrites boxId with
 * the URL path value, then hands the whole batch to the service.
 */
package com.velraFen.em.bean;

import java.util.List;

public class DpiProtocolGroupFlowsBean {
    private Long boxId;

    private List<DpiProtocolGroupFlowsItemBean> data;

    public Long getBoxId() {
        return boxId;
    }

    public void setBoxId(Long boxId) {
        this.boxId = boxId;
    }

    public List<DpiProtocolGroupFlowsItemBean> getData() {
        return data;
    }

    public void setData(List<DpiProtocolGroupFlowsItemBean> data) {
        this.data = data;
    }
}
