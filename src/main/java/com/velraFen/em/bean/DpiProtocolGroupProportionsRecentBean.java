/*
 * Describes one VLAN's protocol-group share at a sampling time as ten fixed name/throughput slots
 * plus an overflow figure and a total figure. Each setter stores its value unchecked, so unused
 * slots stay null and nothing here ties throughputTotal to the sum of the slots. Request-body
 * binding matches JSON properties to these accessor names, so renaming a getter or setter changes
 * which field names are accepted and emitted.
 */
package com.velraFen.em.bean;

import java.sql.Timestamp;

public class DpiProtocolGroupProportionsRecentBean {
    /**
     * vlan is a boxed Integer, so a report without one leaves it null rather than zero.
     */
    private Integer vlan;

    /**
     * Slots pair by number, with groupN naming the group whose figure is throughputN; the two are
     * independent fields, so either can be set without the other. Groups are named by String here,
     * unlike the Long groupId used by flow items.
     */
    private String group1;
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
    /**
     * The tenth pair is the last named slot, and there is no list, so one row can carry at most
     * ten named groups.
     */
    private String group10;
    private Long throughput10;

    /**
     * throughputOther and throughputTotal have no group name attached, and both are stored exactly
     * as received.
     */
    private Long throughputOther;
    private Long throughputTotal;

    /**
     * samplingTime uses java.sql.Timestamp, the same type as the flow items, so both report kinds
     * carry the same time representation.
     */
    private Timestamp samplingTime;

    public Integer getVlan() {
        return vlan;
    }

    public void setVlan(Integer vlan) {
        this.vlan = vlan;
    }

    public String getGroup1() {
        return group1;
    }

    public void setGroup1(String group1) {
        this.group1 = group1;
    }

    public Long getThroughput1() {
        return throughput1;
    }

    public void setThroughput1(Long throughput1) {
        this.throughput1 = throughput1;
    }

    public String getGroup2() {
        return group2;
    }

    public void setGroup2(String group2) {
        this.group2 = group2;
    }

    public Long getThroughput2() {
        return throughput2;
    }

    public void setThroughput2(Long throughput2) {
        this.throughput2 = throughput2;
    }

    public String getGroup3() {
        return group3;
    }

    public void setGroup3(String group3) {
        this.group3 = group3;
    }

    public Long getThroughput3() {
        return throughput3;
    }

    public void setThroughput3(Long throughput3) {
        this.throughput3 = throughput3;
    }

    public String getGroup4() {
        return group4;
    }

    public void setGroup4(String group4) {
        this.group4 = group4;
    }

    public Long getThroughput4() {
        return throughput4;
    }

    public void setThroughput4(Long throughput4) {
        this.throughput4 = throughput4;
    }

    public String getGroup5() {
        return group5;
    }

    public void setGroup5(String group5) {
        this.group5 = group5;
    }

    public Long getThroughput5() {
        return throughput5;
    }

    public void setThroughput5(Long throughput5) {
        this.throughput5 = throughput5;
    }

    public String getGroup6() {
        return group6;
    }

    public void setGroup6(String group6) {
        this.group6 = group6;
    }

    public Long getThroughput6() {
        return throughput6;
    }

    public void setThroughput6(Long throughput6) {
        this.throughput6 = throughput6;
    }

    public String getGroup7() {
        return group7;
    }

    public void setGroup7(String group7) {
        this.group7 = group7;
    }

    public Long getThroughput7() {
        return throughput7;
    }

    public void setThroughput7(Long throughput7) {
        this.throughput7 = throughput7;
    }

    public String getGroup8() {
        return group8;
    }

    public void setGroup8(String group8) {
        this.group8 = group8;
    }

    public Long getThroughput8() {
        return throughput8;
    }

    public void setThroughput8(Long throughput8) {
        this.throughput8 = throughput8;
    }

    public String getGroup9() {
        return group9;
    }

    public void setGroup9(String group9) {
        this.group9 = group9;
    }

    public Long getThroughput9() {
        return throughput9;
    }

    public void setThroughput9(Long throughput9) {
        this.throughput9 = throughput9;
    }

    public String getGroup10() {
        return group10;
    }

    public void setGroup10(String group10) {
        this.group10 = group10;
    }

    public Long getThroughput10() {
        return throughput10;
    }

    public void setThroughput10(Long throughput10) {
        this.throughput10 = throughput10;
    }

    public Long getThroughputOther() {
        return throughputOther;
    }

    public void setThroughputOther(Long throughputOther) {
        this.throughputOther = throughputOther;
    }

    public Long getThroughputTotal() {
        return throughputTotal;
    }

    public void setThroughputTotal(Long throughputTotal) {
        this.throughputTotal = throughputTotal;
    }

    public Timestamp getSamplingTime() {
        return samplingTime;
    }

    public void setSamplingTime(Timestamp samplingTime) {
        this.samplingTime = samplingTime;
    }
}
