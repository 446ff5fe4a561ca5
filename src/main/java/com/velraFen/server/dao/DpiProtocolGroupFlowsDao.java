package com.velraFen.server.dao;

import com.velraFen.server.entity.DpiProtocolGroupFlowsEntity;

import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * Data access for the boxes' protocol-group flow samples.
 */
@Repository
public class DpiProtocolGroupFlowsDao extends BaseDao<DpiProtocolGroupFlowsEntity> {

    public DpiProtocolGroupFlowsDao() {
        super(DpiProtocolGroupFlowsEntity.class);
    }

    /**
     * Deletes the samples taken before the cutoff.
     */
    public void deleteBySamplingTime(Timestamp cutoff) {
        entityManager.createQuery("delete from DpiProtocolGroupFlowsEntity where samplingTime < :cutoff")
            .setParameter("cutoff", cutoff)
            .executeUpdate();
    }
}
