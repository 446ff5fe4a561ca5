/*
 * Holds the column mapping shared by the latest and the cumulative proportion tables, which extend
 * this class and add only their own @Table, so a change here alters both tables at once. A caller
 * fills a row through the setters and then saves it through a DAO, and the database assigns the id
 * on insert. The class has no getters: because @Id sits on a field, JPA reads and writes the
 * fields directly.
 */
package com.velraFen.server.entity;

import java.sql.Timestamp;

import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

/**
 * The columns shared by the recent and the total protocol-group proportion rows of a box: one row
 * per VLAN, ten group/throughput slots, the other and total throughput, and the sampling time.
 */
@MappedSuperclass
public abstract class BaseDpiProtocolGroupProportionEntity {

    /**
     * Generated id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The box that reported the row.
     */
    private Long boxId;

    /**
     * VLAN.
     */
    private Integer vlan;

    /**
     * Ten slots, each a group name paired with the throughput of the same number.
     */
    private String group1;
    /**
     * Slots are boxed Longs and Strings, so a slot the caller leaves unset is stored as NULL
     * rather than 0 or an empty name.
     */
    private Long throughput1;
    private String group2;
    private Long throughput2;
    private String group3;
    private Long throughput3;
    private String group4;
    private Long throughput4;
    private String group5;
    private Long throughput5;
    private String group6;
    private Long throughput6;
    private String group7;
    private Long throughput7;
    private String group8;
    private Long throughput8;
    private String group9;
    private Long throughput9;
    private String group10;
    private Long throughput10;

    /**
     * Throughput outside the ten groups, and in all.
     */
    private Long throughputOther;
    /**
     * The total is its own column: nothing here adds up the ten slots and the other throughput to
     * get it, so the caller must set it to match.
     */
    private Long throughputTotal;

    /**
     * Sampling time.
     */
    private Timestamp samplingTime;

    /**
     * Any box id is accepted here, with no check that the box exists.
     */
    public void setBoxId(Long boxId) {
        this.boxId = boxId;
    }

    public void setVlan(Integer vlan) {
        this.vlan = vlan;
    }

    /**
     * Each group name is stored as the caller gives it, with no check against dpi_protocol_group.
     */
    public void setGroup1(String group1) {
        this.group1 = group1;
    }

    public void setThroughput1(Long throughput1) {
        this.throughput1 = throughput1;
    }

    public void setGroup2(String group2) {
        this.group2 = group2;
    }

    public void setThroughput2(Long throughput2) {
        this.throughput2 = throughput2;
    }

    public void setGroup3(String group3) {
        this.group3 = group3;
    }

    public void setThroughput3(Long throughput3) {
        this.throughput3 = throughput3;
    }

    public void setGroup4(String group4) {
        this.group4 = group4;
    }

    public void setThroughput4(Long throughput4) {
        this.throughput4 = throughput4;
    }

    public void setGroup5(String group5) {
        this.group5 = group5;
    }

    public void setThroughput5(Long throughput5) {
        this.throughput5 = throughput5;
    }

    public void setGroup6(String group6) {
        this.group6 = group6;
    }

    public void setThroughput6(Long throughput6) {
        this.throughput6 = throughput6;
    }

    public void setGroup7(String group7) {
        this.group7 = group7;
    }

    public void setThroughput7(Long throughput7) {
        this.throughput7 = throughput7;
    }

    public void setGroup8(String group8) {
        this.group8 = group8;
    }

    public void setThroughput8(Long throughput8) {
        this.throughput8 = throughput8;
    }

    public void setGroup9(String group9) {
        this.group9 = group9;
    }

    public void setThroughput9(Long throughput9) {
        this.throughput9 = throughput9;
    }

    public void setGroup10(String group10) {
        this.group10 = group10;
    }

    public void setThroughput10(Long throughput10) {
        this.throughput10 = throughput10;
    }

    public void setThroughputOther(Long throughputOther) {
        this.throughputOther = throughputOther;
    }

    public void setThroughputTotal(Long throughputTotal) {
        this.throughputTotal = throughputTotal;
    }

    /**
     * No default is applied, so a row saved without a sampling time has NULL there.
     */
    public void setSamplingTime(Timestamp samplingTime) {
        this.samplingTime = samplingTime;
    }
}
