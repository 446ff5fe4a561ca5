package com.velraFen.server.dao;

import org.springframework.stereotype.Repository;

/**
 * Data access for the CIDRs of the custom DPI protocols. DpiProtocolServiceImpl holds it but
 * calls none of it yet, so it has no members.
 */
@Repository
public class DpiCustomProtocolCidrDao {
}
