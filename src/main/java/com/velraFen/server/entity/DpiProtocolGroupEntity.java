/*
 * Maps one row of dpi_protocol_group, whose id DpiProtocolEntity.protocolGroupId and
 * DpiProtocolGroupFlowsEntity.groupId refer to as plain numbers; DpiProtocolGroupRes copies its
 * id, name and create time into responses.
 */
package com.velraFen.server.entity;

import java.sql.Timestamp;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * A DPI protocol group.
 */
@Entity
@Table(name = "dpi_protocol_group")
public class DpiProtocolGroupEntity {

    /**
     * Generated id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Group name.
     */
    private String groupName;

    /**
     * Create time.
     */
    private Timestamp createTime;

    public Long getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    /**
     * This class does not fill in the create time, so a caller that does not set it saves NULL.
     */
    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }
}
