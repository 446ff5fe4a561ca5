package com.velraFen.server.dao;

import com.velraFen.server.entity.DpiProtocolEntity;

import org.springframework.stereotype.Repository;

/**
 * Data access for the inbuilt DPI protocols.
 */
@Repository
public class DpiProtocolDao extends BaseDao<DpiProtocolEntity> {

    public DpiProtocolDao() {
        super(DpiProtocolEntity.class);
    }

    /**
     * The protocol with that DPI key, or null.
     */
    public DpiProtocolEntity findByDpiKey(String dpiKey) {
        return entityManager.createQuery("from DpiProtocolEntity where dpiKey = :dpiKey", DpiProtocolEntity.class)
            .setParameter("dpiKey", dpiKey)
            .getResultStream().findFirst().orElse(null);
    }
}
