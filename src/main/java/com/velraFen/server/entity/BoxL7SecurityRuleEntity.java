package com.velraFen.server.entity;

import java.sql.Timestamp;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * A layer-7 security rule of a box, at its place seqNum among the box's rules.
 */
@Entity
@Table(name = "box_l7_security_rule")
public class BoxL7SecurityRuleEntity {

    /**
     * Generated id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The box the rule belongs to.
     */
    private Long boxId;

    /**
     * Source CIDR.
     */
    private String srcCidr;

    /**
     * Destination CIDR.
     */
    private String dstCidr;

    /**
     * Protocol id in the table that type names; 0 for any application.
     */
    private Long protocol;

    /**
     * "inbuilt" (dpi_protocol) or "custom" (dpi_custom_protocol).
     */
    private String type;

    /**
     * What the box does with matching traffic.
     */
    private String action;

    /**
     * 1-based position among the box's rules.
     */
    private Integer seqNum;

    /**
     * Create time.
     */
    private Timestamp createTime;

    /**
     * Update time.
     */
    private Timestamp updateTime;

    public Long getId() {
        return id;
    }

    public Long getBoxId() {
        return boxId;
    }

    public void setBoxId(Long boxId) {
        this.boxId = boxId;
    }

    public String getSrcCidr() {
        return srcCidr;
    }

    public void setSrcCidr(String srcCidr) {
        this.srcCidr = srcCidr;
    }

    public String getDstCidr() {
        return dstCidr;
    }

    public void setDstCidr(String dstCidr) {
        this.dstCidr = dstCidr;
    }

    public Long getProtocol() {
        return protocol;
    }

    public void setProtocol(Long protocol) {
        this.protocol = protocol;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(Integer seqNum) {
        this.seqNum = seqNum;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }
}
