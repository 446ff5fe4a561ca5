/*
 * Stores the cumulative per-VLAN group proportions of boxes, in the same way as
 * DpiProtocolGroupProportionDao but on its own table.
 */
package com.velraFen.server.dao;

import com.velraFen.server.entity.DpiProtocolGroupProportionTotalEntity;

import org.springframework.stereotype.Repository;

/**
 * Data access for the boxes' cumulative protocol-group proportions.
 */
@Repository
public class DpiProtocolGroupProportionTotalDao extends BaseDao<DpiProtocolGroupProportionTotalEntity> {

    public DpiProtocolGroupProportionTotalDao() {
        super(DpiProtocolGroupProportionTotalEntity.class);
    }

    public void deleteByBoxId(Long boxId) {
        // One statement removes all of the box's rows; the count is discarded, and a box with no
        // rows changes nothing.
        entityManager.createQuery("delete from DpiProtocolGroupProportionTotalEntity where boxId = :boxId")
            .setParameter("boxId", boxId)
            .executeUpdate();
    }
}
