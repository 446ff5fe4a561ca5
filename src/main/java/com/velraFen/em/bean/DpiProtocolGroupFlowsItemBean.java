/*
 * Holds one throughput sample for a protocol group on a VLAN at a sampling instant; instances
 * arrive as elements of the data list in DpiProtocolGroupFlowsBean.
 */
package com.velraFen.em.bean;

import java.sql.Timestamp;

public class DpiProtocolGroupFlowsItemBean {
    private Integer vlan;

    private Long groupId;

    private Long throughput;

    private Timestamp samplingTime;

    /**
     * The no-argument constructor lets request-body binding create the object and then fill it
     * through the setters.
     */
    public DpiProtocolGroupFlowsItemBean() {
    }

    /**
     * Stores all four values as given, without checks, so any of them may be null.
     */
    public DpiProtocolGroupFlowsItemBean(Integer vlan, Long groupId, Long throughput, Timestamp samplingTime) {
        this.vlan = vlan;
        this.groupId = groupId;
        this.throughput = throughput;
        this.samplingTime = samplingTime;
    }

    public Integer getVlan() {
        return vlan;
    }

    public void setVlan(Integer vlan) {
        this.vlan = vlan;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getThroughput() {
        return throughput;
    }

    public void setThroughput(Long throughput) {
        this.throughput = throughput;
    }

    public Timestamp getSamplingTime() {
        return samplingTime;
    }

    public void setSamplingTime(Timestamp samplingTime) {
        this.samplingTime = samplingTime;
    }
}
