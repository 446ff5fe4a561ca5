/*
 * Groups one box's protocol-group share report into two lists, recent rows and total rows, which
 * reach the service together once the controller has copied the path boxId in.
 */
package com.velraFen.em.bean;

import java.util.List;

public class DpiProtocolGroupProportionsBean {
    private Long boxId;

    /**
     * Either list stays null if the request omits it; nothing here defaults it to an empty list.
     */
    private List<DpiProtocolGroupProportionsRecentBean> recents;
    private List<DpiProtocolGroupProportionsTotalBean> totals;

    public Long getBoxId() {
        return boxId;
    }

    public void setBoxId(Long boxId) {
        this.boxId = boxId;
    }

    public List<DpiProtocolGroupProportionsRecentBean> getRecents() {
        return recents;
    }

    public void setRecents(List<DpiProtocolGroupProportionsRecentBean> recents) {
        this.recents = recents;
    }

    public List<DpiProtocolGroupProportionsTotalBean> getTotals() {
        return totals;
    }

    public void setTotals(List<DpiProtocolGroupProportionsTotalBean> totals) {
        this.totals = totals;
    }

}
