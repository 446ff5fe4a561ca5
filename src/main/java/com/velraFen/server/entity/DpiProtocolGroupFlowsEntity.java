package com.velraFen.server.entity;

import java.sql.Timestamp;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * One throughput sample of a box for a VLAN and protocol group.
 */
@Entity
@Table(name = "dpi_protocol_group_flows")
public class DpiProtocolGroupFlowsEntity {

    /**
     * Generated id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The box that reported it.
     */
    private Long boxId;

    /**
     * VLAN.
     */
    private Integer vlan;

    /**
     * Protocol group.
     */
    private Long groupId;

    /**
     * Throughput.
     */
    private Long throughput;

    /**
     * Sampling time.
     */
    private Timestamp samplingTime;

    public Long getId() {
        return id;
    }

    public void setBoxId(Long boxId) {
        this.boxId = boxId;
    }

    public void setVlan(Integer vlan) {
        this.vlan = vlan;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setThroughput(Long throughput) {
        this.throughput = throughput;
    }

    public void setSamplingTime(Timestamp samplingTime) {
        this.samplingTime = samplingTime;
    }
}
