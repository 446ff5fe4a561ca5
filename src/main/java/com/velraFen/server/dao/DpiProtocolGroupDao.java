package com.velraFen.server.dao;

import com.velraFen.server.entity.DpiProtocolGroupEntity;

import org.springframework.stereotype.Repository;

/**
 * Data access for the DPI protocol groups.
 */
@Repository
public class DpiProtocolGroupDao extends BaseDao<DpiProtocolGroupEntity> {

    public DpiProtocolGroupDao() {
        super(DpiProtocolGroupEntity.class);
    }
}
