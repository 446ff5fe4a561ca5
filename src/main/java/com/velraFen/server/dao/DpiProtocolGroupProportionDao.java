/*
 * Stores the latest per-VLAN group proportions of boxes; deleteByBoxId clears a box's rows in one
 * statement.
 */
package com.velraFen.server.dao;

import com.velraFen.server.entity.DpiProtocolGroupProportionEntity;

import org.springframework.stereotype.Repository;

/**
 * Data access for the boxes' latest protocol-group proportions.
 */
@Repository
public class DpiProtocolGroupProportionDao extends BaseDao<DpiProtocolGroupProportionEntity> {

    public DpiProtocolGroupProportionDao() {
        super(DpiProtocolGroupProportionEntity.class);
    }

    public void deleteByBoxId(Long boxId) {
        // A bulk JPQL delete bypasses the persistence context, so rows already loaded in this
        // transaction stay in memory.
        entityManager.createQuery("delete from DpiProtocolGroupProportionEntity where boxId = :boxId")
            .setParameter("boxId", boxId)
            .executeUpdate();
    }
}
