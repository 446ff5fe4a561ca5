/*
 * Looks custom DPI protocols up by the key a box knows them by, or by the user who defined them.
 * It uses JPQL through the entity manager inherited from BaseDao, inside the caller's transaction.
 */
package com.velraFen.server.dao;

import com.velraFen.server.entity.DpiCustomProtocolEntity;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Data access for the users' custom DPI protocols.
 */
@Repository
public class DpiCustomProtocolDao extends BaseDao<DpiCustomProtocolEntity> {

    public DpiCustomProtocolDao() {
        super(DpiCustomProtocolEntity.class);
    }

    /**
     * The custom protocol with that key, or null.
     */
    public DpiCustomProtocolEntity findByProtocolKey(String protocolKey) {
        // getResultStream().findFirst() yields null when no row has the key and takes the first
        // row when several do, where getSingleResult would throw.
        return entityManager.createQuery("from DpiCustomProtocolEntity where protocolKey = :protocolKey",
                DpiCustomProtocolEntity.class)
            .setParameter("protocolKey", protocolKey)
            .getResultStream().findFirst().orElse(null);
    }

    public List<DpiCustomProtocolEntity> findByUserId(Long userId) {
        // A user with no custom protocols gets an empty list, never null.
        return entityManager.createQuery("from DpiCustomProtocolEntity where userId = :userId",
                DpiCustomProtocolEntity.class)
            .setParameter("userId", userId)
            .getResultList();
    }
}
